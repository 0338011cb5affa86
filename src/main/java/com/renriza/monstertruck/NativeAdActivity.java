/*
 * Shows one native ad before the game starts, then hands off to AndroidLauncher. On Android M and
 * later, onCreate first asks for any missing phone-state or storage permission. Once those are
 * held, fetchYuanShengAD loads an ad and arms a 5-second timer that leaves for the game whatever
 * happens. The SDK calls onADLoaded, which shows the first response as a website or app-download
 * ad, or onNoAD, which retries once after a second. The timers, the close button, an empty result
 * and a repeated failure all leave through toNextActivity, whose isToNext flag starts the launcher
 * once.
 */
package com.renriza.monstertruck;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.util.VADLog;
import com.vivo.sdkplugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAdActivity extends Activity implements NativeAdListener {
    private static final String TAG = "NativeAdActivity";
    /**
     * Binds images, text and click listeners to views by id in showAD.
     */
    protected AQuery mAQuery;
    /**
     * First response from the latest onADLoaded; null until an ad has loaded.
     */
    private NativeResponse adItem;
    private ViewGroup mAppDownloadAdView;
    private VivoNativeAd mVivoNativeAd;
    private ViewGroup mWebSiteAdView;
    /**
     * Cleared by the retry timer just before the second fetch, so a failure of that fetch goes to
     * the game instead of retrying again.
     */
    boolean isFirstEnter = true;
    /**
     * Set by the first toNextActivity call, so the 5-second timers, the retry path and the close
     * button cannot start AndroidLauncher twice.
     */
    boolean isToNext = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorsavik.scsjmx.vivo.R.layout.activity_native_ad);
        this.mAppDownloadAdView = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_layout);
        this.mWebSiteAdView = findViewById(com.lorsavik.scsjmx.vivo.R.id.website_ad_layout);
        this.mAQuery = new AQuery(this);
        // The app-download widgets start hidden and stay so until fitWidget places them and
        // showWidget reveals them.
        hideWidget();
        // From M on, these permissions are granted at run time. Below M they were granted at
        // install, so the ad loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchYuanShengAD(this, "YOUR_NATIVE_AD_POSITION_ID", this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // Both missing permissions go into one request.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Nothing is missing, so the ad loads now. Otherwise loading waits for
        // onRequestPermissionsResult with request code 1024.
        if (lackedPermission.size() == 0) {
            fetchYuanShengAD(this, "YOUR_NATIVE_AD_POSITION_ID", this);
            return;
        }
        String[] requestPermissions = new String[lackedPermission.size()];
        lackedPermission.toArray(requestPermissions);
        requestPermissions(requestPermissions, 1024);
    }

    private void hideWidget(){
        ImageView appIconIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_icon_view);
        appIconIv.setVisibility(View.GONE);
        TextView appTitleTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_title_view);
        appTitleTv.setVisibility(View.GONE);
        TextView appDescTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_desc_view);
        appDescTv.setVisibility(View.GONE);
        ImageView appAdLogoIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_ad_logo);
        appAdLogoIv.setVisibility(View.GONE);
        Button appInstallBtn = findViewById(com.lorsavik.scsjmx.vivo.R.id.install_btn);
        appInstallBtn.setVisibility(View.GONE);

    }

    /**
     * Called at the end of fitWidget. The ad logo and the install button are always made visible.
     * For a type-1 ad their parent layout is already GONE, so they stay off screen.
     */
    private void showWidget(){
        // A type-2 ad with a large image keeps the icon, title and text hidden, as showAD left them.
        int textVisibility = adItem != null && adItem.getAdType() == 2 && !TextUtils.isEmpty(adItem.getImgUrl()) ? View.GONE : View.VISIBLE;
        ImageView appIconIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_icon_view);
        appIconIv.setVisibility(textVisibility);
        TextView appTitleTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_title_view);
        appTitleTv.setVisibility(textVisibility);
        TextView appDescTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_desc_view);
        appDescTv.setVisibility(textVisibility);

        ImageView appAdLogoIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_ad_logo);
        appAdLogoIv.setVisibility(View.VISIBLE);
        Button appInstallBtn = findViewById(com.lorsavik.scsjmx.vivo.R.id.install_btn);
        appInstallBtn.setVisibility(View.VISIBLE);

    }

    /**
     * Places each app-download widget by hand, centred on a vertical line at a quarter of the
     * screen width and at fixed fractions of the screen height, then shows them. Example on a
     * 1080x1920 screen at density 3, with the icon not laid out yet: the icon width is 43*3 = 129,
     * x = 1080/4 - 64.5 = 205.5, and y = 1920/3.75 = 512.
     */
    private void fitWidget(){
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Views not laid out yet report a width of 0, so fall back to a default size
        ImageView appIconIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_icon_view);
        float appIconIvWid = appIconIv.getWidth();
        if (appIconIvWid==0){
            appIconIvWid = 43*dm.density;
        }
        appIconIv.setX(width/4-appIconIvWid/2);
        appIconIv.setY(height/3.75f);

        TextView appTitleTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_title_view);
        int len = appTitleTv.getText().length();
        // The title width is estimated at 18 dp per character. For 5 characters at density 3 that
        // is 270 px, so x = 270 - 135 = 135 on a 1080-wide screen. The description below uses
        // 12.67 dp per character.
        appTitleTv.setX(width/4-18*len*dm.density/2);
        appTitleTv.setY(height/2.5f);

        TextView appDescTv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_desc_view);
        len = appDescTv.getText().length();
        appDescTv.setX(width/4-12.67f*len*dm.density/2);
        appDescTv.setY(height/2.2f);

        ImageView appAdLogoIv = findViewById(com.lorsavik.scsjmx.vivo.R.id.app_ad_logo);
        float appAdLogoIvWid = appAdLogoIv.getWidth();
        if (appAdLogoIvWid==0){
            appAdLogoIvWid = 53*dm.density;
        }
        appAdLogoIv.setX(width/4-appAdLogoIvWid/2);
        appAdLogoIv.setY(height/1.95f);

        Button appInstallBtn = findViewById(com.lorsavik.scsjmx.vivo.R.id.install_btn);
        float appInstallBtnWid = appInstallBtn.getWidth();
        if (appInstallBtnWid==0){
            appInstallBtnWid = 95*dm.density;
        }
        appInstallBtn.setX(width/4-appInstallBtnWid/2);
        appInstallBtn.setY(height/1.7f);

        showWidget();
    }

    /**
     * Loads the ad and starts a 5-second timer that calls toNextActivity even if the ad is on
     * screen. Each call, including the retry from onNoAD, arms its own timer; isToNext keeps the
     * hand-off to one.
     */
    private void fetchYuanShengAD(Activity activity, String posId, final NativeAdListener listener){
        loadAD();
        TimerTask task = new TimerTask() {
            public void run() {

                toNextActivity();
            }
        };
        Timer timer = new Timer();
        // The timer fires on a Timer thread, not the UI thread, which is why toNextActivity is
        // synchronized.
        timer.schedule(task, 5000);
    }

    /**
     * Creates a new VivoNativeAd with this activity as listener on each call; results arrive
     * through onADLoaded or onNoAD.
     */
    public void loadAD() {
        mVivoNativeAd = new VivoNativeAd(this, "YOUR_NATIVE_AD_POSITION_ID", this);
        mVivoNativeAd.loadAd();
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1024 with every result granted loads the ad. A denial or any other request
        // code shows a toast, opens this app's settings page and finishes without starting the
        // game.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchYuanShengAD(this, "YOUR_NATIVE_AD_POSITION_ID", this);
            return;
        }
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        finish();
    }

    /**
     * Type 1 shows the website layout with its poster. Type 2 shows the app-download layout: icon,
     * title and description when there is no large image, or the large image as background when
     * there is one. Each type reports exposure on the container it shows and sends clicks to
     * adItem.onClicked. A null adItem or any other type skips all this but still reaches
     * fitWidget.
     */
    private void showAD() {


            if (adItem != null) {
                VADLog.d("NativeADActivity", "showAD:" + adItem.getAdType() + " " + adItem.getDesc());
                if (adItem.getAdType() == 1) {
                    mWebSiteAdView.setVisibility(View.VISIBLE);
                    mAppDownloadAdView.setVisibility(View.GONE);
                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.img_poster).image(adItem.getImgUrl(), false, true);
                    adItem.onExposured(mWebSiteAdView);
                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.website_ad_layout).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NativeAdActivity.this.adItem.onClicked(view);
                        }
                    });
                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.website_ad_logo).image(adItem.getAdLogo());
                } else if (adItem.getAdType() == 2) {
                    mAppDownloadAdView.setVisibility(View.VISIBLE);
                    mWebSiteAdView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(adItem.getImgUrl())) {
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_icon_view).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_title_view).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_desc_view).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_bg).getView().setVisibility(View.GONE);
                    } else {
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_icon_view).getView().setVisibility(View.GONE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_title_view).getView().setVisibility(View.GONE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_desc_view).getView().setVisibility(View.GONE);
                        mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_bg).image(adItem.getImgUrl(), false, true).getView().setVisibility(View.VISIBLE);
                    }
                    adItem.onExposured(mAppDownloadAdView);

                    Button installBt = findViewById(com.lorsavik.scsjmx.vivo.R.id.install_btn);

                    // Status 0 picks the _p background; status 1 and any other value pick the _n
                    // background.
                    switch (adItem.getAPPStatus()) {
                        case 0:
                            installBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_common_dlg_negative_btn_bg_p));
                            break;
                        case 1:
                            installBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_common_dlg_negative_btn_bg_n));
                            break;
                        default:
                            installBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_common_dlg_negative_btn_bg_n));
                            break;
                    }
                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_ad_logo).image(adItem.getAdLogo());

                    // Clicks on the whole download layout, the background image and the install
                    // button all go to onClicked.
                    mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adItem.onClicked(mAppDownloadAdView);
                        }
                    });

                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.app_bg).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adItem.onClicked(view);
                        }
                    });
                    mAQuery.id(com.lorsavik.scsjmx.vivo.R.id.install_btn).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adItem.onClicked(view);
                        }
                    });

                }
            }

            fitWidget();
    }

    public void onClickBg(View view) {
        // Forwards a click on the given view to the loaded ad.
        adItem.onClicked(view);
    }

    public void close(View view) {
        // Leaves for the game early. The pending 5-second timer then finds isToNext set and does
        // nothing.
        toNextActivity();
    }


    @Override
    public void onADLoaded(List<NativeResponse> nativeResponses) {
        // Only the first response is shown. A null or empty list leaves for the game at once
        // rather than waiting for the timer.
        if (nativeResponses != null && nativeResponses.size() > 0) {
            adItem = nativeResponses.get(0);
            showAD();

        } else {
            Log.i(TAG, "NOADReturn");
            Toast.makeText(this, "没有广告资源返回", Toast.LENGTH_LONG).show();
            toNextActivity();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Once the retry has run, a further failure goes straight to the game. The first failure
        // schedules the retry instead, while the first fetch's 5-second timer keeps running and
        // may still hand off first.
        if (!isFirstEnter) {
            toNextActivity();

        } else {
            // Retry once after a short delay
            TimerTask task = new TimerTask() {
                public void run() {
                    isFirstEnter = false;
                    fetchYuanShengAD(NativeAdActivity.this, "YOUR_NATIVE_AD_POSITION_ID", NativeAdActivity.this);
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 1000);
        }
        Log.i(TAG, "onNoAD:" + error);
    }

    /**
     * Reached from Timer threads and from UI callbacks. Together with isToNext, the lock makes the
     * check and the set one step, so AndroidLauncher starts and this activity finishes only once.
     */
    private synchronized void toNextActivity(){
        if (!isToNext){
            isToNext = true;
            Intent it = new Intent(NativeAdActivity.this, AndroidLauncher.class);
            startActivity(it);
            finish();
        }
    }

}
