/*
 * Hosts the game. onCreate sets the main layout, builds Main with this activity as its
 * InterfaceListener, puts the libGDX view into the container with id app, and initializes the
 * AdManager singleton. The game's interface calls are either empty, store a value here, or forward
 * to AdManager, which relies on the init call in onCreate. showAd wraps the game's Core_AdListener
 * in an AdListener that passes each outcome on. Destroying the activity ends the whole process.
 */
package com.renriza.monstertruck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.renriza.InterfaceListener;
import com.renriza.Main;
import com.mitalia.AdListener;
import com.mitalia.AdManager;
import com.mitalia.Core_AdListener;
import com.lorsavik.scsjmx.vivo.R;

public class AndroidLauncher extends AndroidApplication implements InterfaceListener {
    Main app;
    AndroidInput input = null;
    boolean showLeaderboard;
    int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        this.app = new Main(this);
        // Runs on the UI thread. The view from initializeForView is added to the R.id.app
        // container from the main layout, so setContentView must come first and app must already
        // be built.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
                config.useImmersiveMode = true;
                ((ViewGroup) AndroidLauncher.this.findViewById(R.id.app)).addView(AndroidLauncher.this.initializeForView(AndroidLauncher.this.app, config));
            }
        });
        AdManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.exit ends the process after the activity is destroyed, so static state such as
        // the AdManager singleton does not carry over into a later launch.
        System.exit(0);
    }

    void log(Object message) {
        Log.d("@", message + "");
    }

    @Override
    public void signIn() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void showLeaders() {
    }

    @Override
    public void admobInterstitial() {
    }

    @Override
    public void showAd(int adIndex, final Core_AdListener adLis) {
        // Each outcome is forwarded only when the game passed a listener. With a null adLis the ad
        // still runs, but nothing is reported back.
        AdManager.getInstance().showAd(adIndex, new AdListener() {
            @Override
            public void AdSucceed() {
                if (adLis != null) {
                    adLis.AdSucceed();
                }
            }

            @Override
            public void AdFailed() {
                if (adLis != null) {
                    adLis.AdFailed();
                }
            }
        });
    }

    @Override
    public void saveScore(int score) {
        this.score = score;
    }

    @Override
    public void followLevel(String level) {
        AdManager.getInstance().followLevel(level);
    }

    @Override
    public void showMeassage(String meassage) {
        AdManager.getInstance().showMessage(meassage);
    }

    @Override
    public String getPasswordString() {
        return AdManager.getInstance().getPassword();
    }

    @Override
    public String getSignString() {
        return AdManager.getInstance().getSign();
    }

    @Override
    public String getPackageString() {
        return AdManager.getInstance().getPackageString();
    }

    @Override
    public String getFileString() {
        return AdManager.getInstance().getFileString();
    }

    @Override
    public String getYuHuoString() {
        return AdManager.getInstance().getYuHuo();
    }
}
