/*
 * Initializes the union SDK and the ad manager once per process, at application start, before any
 * activity runs.
 */
package com.renriza.monstertruck;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VivoUnionSDK.initSdk(this, "YOUR_VIVO_UNION_APP_ID", false);
        VivoAdManager.getInstance().init(this, "YOUR_VIVO_AD_MEDIA_ID");
    }
}
