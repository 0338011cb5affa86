/*
 * Builds the MD5 signature for a pay-server order. getVivoSign filters and sorts the form, appends
 * the hashed key and hashes the whole string with the private md5 helper, which returns lowercase
 * hex.
 */
package com.mitalia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class VivoSignUtils {

    /**
     * The order's MD5 signature by the pay server's rule: the non-empty values but signature and
     * signMethod, sorted by key, joined as key=value&amp;..., then &amp; and the MD5 of the key.
     */
    public static String getVivoSign(Map<String, String> params, String key) {
        // TreeMap orders keys by String.compareTo, by UTF-16 code unit, so uppercase letters sort
        // before lowercase.
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Null or empty values are dropped here and never reach the string; a null key would
            // throw on equals.
            if (name.equals("signature") || name.equals("signMethod") || value == null || value.isEmpty()) {
                continue;
            }
            sorted.put(name, value);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Every pair ends with &, so the key hash follows straight after the last &; with no
            // pairs left the input is just that hash.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(md5(key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the 16 digest bytes always give 32 lowercase hex
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required of every Java platform, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
