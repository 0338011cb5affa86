// Stand-in for the vivo ad SDK, which no registry serves: a plain banner with a word, empty until
// it has loaded.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Activity mActivity;
    private final IAdListener mListener;
    private final FrameLayout mAdView;
    private boolean mShowClose = false;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
        mAdView = new FrameLayout(activity);
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        String reason = VivoAdManager.getInstance().noAdReason(mActivity);
        if (reason != null) {
            mListener.onAdFailed(new VivoAdError(reason));
            return;
        }
        mAdView.addView(VivoAdManager.plainAd(mActivity, 50, mListener));
        if (mShowClose) {
            TextView close = new TextView(mActivity);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdClosed();
                }
            });
            mAdView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        mListener.onAdReady();
        mListener.onAdShow();
    }

    public View getAdView() {
        return mAdView;
    }

    public void setShowClose(boolean showClose) {
        mShowClose = showClose;
    }

    public void setRefresh(int seconds) {
        // The stand-in keeps the one ad it loaded; it does not rotate them.
    }

    public void destroy() {
        mAdView.removeAllViews();
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
