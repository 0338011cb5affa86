/*
 * Reads one field of a parsed JSON reply as a string, never throwing.
 */
package com.mitalia;

import org.json.JSONObject;

public final class JsonParser {

    /**
     * The key's value as a string; "" where the object is null (a reply that wasn't JSON) or lacks
     * the key.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        // optString gives a number's text, so respCode 200 comes back as "200".
        return json.optString(key, "");
    }
}
