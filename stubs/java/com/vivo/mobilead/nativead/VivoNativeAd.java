// Stand-in for the vivo ad SDK, which no registry serves: one plain app ad.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;

public class VivoNativeAd {
    private final Activity mActivity;
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                String reason = VivoAdManager.getInstance().noAdReason(mActivity);
                if (reason != null) {
                    mListener.onNoAD(new AdError(reason));
                } else {
                    // Every load gives this one fixed ad whatever the posId, where the SDK fetches
                    // ads for that position.
                    mListener.onADLoaded(Collections.singletonList(new NativeResponse(2, "广告", "一条广告", "", 0)));
                }
            }
        });
    }
}
