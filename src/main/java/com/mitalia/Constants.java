/*
 * Holds the fixed app ids, ad slot ids and pay order endpoint that AdManager passes to the vivo
 * SDKs and Volley.
 */
package com.mitalia;

public final class Constants {


    /**
     * Ids here are read as plain strings.
     */
    public static final String APP_ID = "YOUR_UNION_APP_ID";

    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    public static final String AD_SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    public static final String AD_BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    public static final String AD_INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";

    public static final String AD_YUANSHENG_POS_ID = "YOUR_NATIVE_POS_ID";

    /**
     * Slot used by showAd index 5.
     */
    public static final String AD_FINISH_POS_ID = "YOUR_FINISH_POS_ID";

    // The pay order server; the system property of this name points runs elsewhere.
    public static final String PAY_ORDER_URL_PROPERTY = "vivo.pay.order.url";
    public static final String PAY_ORDER_URL = "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum";

}
