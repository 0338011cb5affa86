// Stand-in for the vivo union SDK, which no registry serves.
package com.vivo.unionsdk.open;

/**
 * One order to pay: what the order server answered, handed on to the pay call.
 */
public class VivoPayInfo {
    final String transNo;

    public VivoPayInfo(String productDesc, String productName, String productPrice, String vivoSignature,
                       String appId, String transNo, String uid) {
        // Only transNo is kept; the SDK's class keeps every field.
        this.transNo = transNo;
    }
}
