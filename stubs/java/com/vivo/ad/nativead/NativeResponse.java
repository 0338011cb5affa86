// Stand-in for the vivo ad SDK, which no registry serves: one ad, with no images to fetch.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class NativeResponse {
    private static final String TAG = "NativeResponse";
    private final int adType;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final int appStatus;

    /** adType 1 is a poster (imgUrl), 2 an app; appStatus 0 is not installed. */
    public NativeResponse(int adType, String title, String desc, String imgUrl, int appStatus) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.appStatus = appStatus;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public void onExposured(View view) {
        Log.d(TAG, "onExposured " + title);
    }

    public void onClicked(View view) {
        Log.d(TAG, "onClicked " + title);
    }
}
