// Stand-in for the vivo ad SDK, which no registry serves: a plain ad dialog.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Activity mActivity;
    private final IAdListener mListener;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                String reason = VivoAdManager.getInstance().noAdReason(mActivity);
                if (reason != null) {
                    mListener.onAdFailed(new VivoAdError(reason));
                } else {
                    mListener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(VivoAdManager.plainAd(mActivity, 200, mListener))
                .setNegativeButton("关闭", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                mListener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
