// Stand-in for the vivo ad SDK, which no registry serves: ads are served once it is initialised,
// while the device is online.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoAdManager {
    private static VivoAdManager sInstance;
    private String mMediaId;

    public static VivoAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new VivoAdManager();
        }
        return sInstance;
    }

    public void init(Context context, String mediaId) {
        mMediaId = mediaId;
        Log.d("VivoAdManager", "init " + mediaId);
    }

    /** The stand-in's own: why no ad can be served now, or null when one can. */
    public String noAdReason(Context context) {
        if (mMediaId == null) {
            return "SDK not initialised";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : "network unavailable";
    }

    /** The stand-in's own: a plain ad with a word, which reports a click on it. */
    public static TextView plainAd(Context context, int heightDp, final IAdListener listener) {
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(47, 128, 237));
        ad.setHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        return ad;
    }

    /** The stand-in's own: ad callbacks come later, on the main thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
