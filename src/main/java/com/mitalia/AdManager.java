/*
 * Wraps the vivo ad and payment SDKs behind one lazily created singleton that a game drives
 * through integer indices. init creates a banner and two interstitial ads. showAd records the
 * index and listener, then loads an ad, opens the exit dialog or starts a purchase. Ad, exit and
 * payment callbacks read the stored index and report back through the stored listener, so each
 * call replaces the state that earlier, still-pending callbacks will see. A purchase first posts a
 * signed order request with Volley, and the response listener then hands the returned order to the
 * union SDK.
 */
package com.mitalia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Created on first getInstance call with no synchronization, so callers should reach it from
     * one thread.
     */
    private static AdManager mAdManager;
    private Activity mAct;
    /**
     * Index from the latest showAd call; interstitial callbacks and the pay lookups branch on it.
     */
    private int mAdIndex = 0;

    /**
     * Replaced on every showAd call; banner-free callbacks assume it was set before any ad is
     * clicked or paid for.
     */
    private AdListener mAdListener = null;

    private ProgressDialog mProgressDialog;

    private VivoBannerAd mVivoBanner = null;

    /**
     * Shared by indices 6, 14, 15 and 24; only the callback branches on mAdIndex tell them apart.
     */
    VivoInterstialAd mVivoInterstialAd;

    VivoInterstialAd mVivoFinishInterstialAd;

    /**
     * Set when the player cancels the exit dialog and cleared by doExit and by index 24, so a
     * cancelled exit is not reopened by the other exit path.
     */
    boolean isClickCancel = false;

    /**
     * True while an exit dialog is open or after it was confirmed; it stops the timer and close
     * paths from opening a second dialog.
     */
    boolean isShowExit = false;

    private VivoPayInfo mVivoPayInfo;

    /*
     * 1: pay，2: payNow(dialogType 1)，3: payNow(dialogType 2)
     */
    private int mPayType = 1;

    /**
     * Sent as order fields; the sign key is only used to compute the signature and is never added
     * to the request.
     */
    private final String storeId = "YOUR_STORE_ID";

    private final String appId = "YOUR_APP_ID";

    private final String signkey = "YOUR_SIGN_KEY";

    public static AdManager getInstance(){
        if(mAdManager == null){
            mAdManager = new AdManager();
        }
        return mAdManager;
    }

    /**
     * Must run before showAd, since every other method uses the activity and the ad objects
     * created here.
     */
    public void init(Activity act){
        mAct = act;
        Log.i("AdManager", "AdManager.init");
        initBanner();
        initInterstitial();
        initFinishInterstitial();
    }

    private void initBanner(){
        // Closing the banner destroys it and nulls the field, which is what lets showAd indices 1
        // and 4 build a new one.
        mVivoBanner = new VivoBannerAd(mAct, Constants.AD_BANNER_POS_ID, new IAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClosed() {
                mVivoBanner.destroy();
                mVivoBanner = null;
            }
        });
        mVivoBanner.setShowClose(true);
        //设置轮播时间
        mVivoBanner.setRefresh(30);
        View adView = mVivoBanner.getAdView();
        // measured height before the fallback value is applied
        int measuredHeight = 0;
        if (adView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // UNSPECIFIED specs let the view report its natural size; before layout this is often
            // zero.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            adView.measure(w, h);
            int height = adView.getMeasuredHeight();
            int width = adView.getMeasuredWidth();
            measuredHeight = height;
            // Fallback sizes apply only to positioning; for example, on a 1080 by 1920 screen an
            // unmeasured banner gets x = 540 - 360 = 180 and y = 1920 - 113 = 1807.
            if(height==0){
                height=113;
            }
            if(width==0){
                width=720;
            }
            adView.setX(dm.widthPixels /2 -width/2);
            adView.setY(dm.heightPixels-height);
            // Only a banner that has not measured yet waits for the delayed retry below.
            adView.setVisibility(measuredHeight == 0 ? View.GONE : View.VISIBLE);
            mAct.addContentView(adView,params);
        }
        // The timer fires on its own thread after 10 seconds, so the layout work is posted back to
        // the UI thread.
        if(measuredHeight==0){
            // retry layout and show the banner after a delay
            TimerTask tk = new TimerTask() {
                @Override
                public void run() {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The banner may have been closed meanwhile, or the SDK gave no view.
                            if (mVivoBanner == null || mVivoBanner.getAdView() == null) {
                                return;
                            }
                            View adView = mVivoBanner.getAdView();
                            // The refresh interval is applied again before the delayed banner is
                            // shown.
                            mVivoBanner.setRefresh(30);
                            DisplayMetrics dm = new DisplayMetrics();
                            WindowManager wm = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
                            wm.getDefaultDisplay().getMetrics(dm);
                            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            adView.measure(w, h);
                            int height = adView.getMeasuredHeight();
                            int width = adView.getMeasuredWidth();
                            if(height==0){
                                height=113;
                            }
                            if(width==0){
                                width=720;
                            }
                            adView.setX(dm.widthPixels / 2 - width / 2);
                            adView.setY(dm.heightPixels - height);
                            // Shown regardless of the new measurement, using the fallback sizes if
                            // it is still zero.
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(tk, 10000);
        }
    }
    private void initInterstitial(){
        // The callbacks run for whichever index last called showAd, not the one that started the
        // load.
        mVivoInterstialAd = new VivoInterstialAd(mAct, Constants.AD_INTERSTITIAL_POS_ID, new IAdListener() {
            @Override
            public void onAdReady() {
                // Showing on ready means each load call leads straight to a display with no
                // separate show step.
                mVivoInterstialAd.showAd();
            }

            @Override
            public void onAdShow() {
                // Indices 14 and 15 add a toast, gated by isCanShowMessage.
                if(mAdIndex==14||mAdIndex==15){
                    if(isCanShowMessage()){
                        showMessage("\u4eb2\uff0c\u70b9\u51fb\u5e7f\u544a\u53ef\u4ee5\u83b7\u53d6500\u91d1\u5e01\u54e6");
                    }
                }
                // For index 24 the exit dialog opens 2 seconds after the ad appears unless it is
                // already open or the player cancelled it.
                if(mAdIndex==24){
                    TimerTask task = new TimerTask() {
                        public void run() {
                            mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isShowExit && !isClickCancel) {
                                        doExit();
                                    }
                                }
                            });
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task, 2 * 1000);
                }
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if(mAdIndex==14||mAdIndex==15){
                    if(isCanShowMessage())
                        showMessage("\u4eb2\uff0c\u5e7f\u544a\u672a\u51c6\u5907\uff0c\u8bf7\u7a0d\u540e...");
                }
                Log.i("vivo", "reason: " + vivoAdError);
                // A failed load on index 24 goes straight to the exit dialog, so exiting never
                // depends on an ad.
                if (mAdIndex == 24)
                    doExit();
            }
            @Override
            public void onAdClick() {
                // Any click counts as success for the current listener, whatever the index.
                mAdListener.AdSucceed();
                if(mAdIndex==14||mAdIndex==15){
                    if(isCanShowMessage())
                        showMessage("\u83b7\u5f97500\u91d1\u5e01");
                }
            }
            @Override
            public void onAdClosed() {
                if (mAdIndex == 24)
                {
                    // Closing the ad first opens the exit dialog; if the 2 second timer got there
                    // first, isShowExit blocks a second one.
                    if(!isClickCancel && !isShowExit)
                        doExit();
                }
            }
        });
    }
    private void initFinishInterstitial(){
        // This ad only shows itself when ready; its other events are ignored.
        mVivoFinishInterstialAd = new VivoInterstialAd(mAct, Constants.AD_FINISH_POS_ID, new IAdListener() {
            @Override
            public void onAdReady() {
                mVivoFinishInterstialAd.showAd();
            }

            @Override
            public void onAdShow() {
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
            }
            @Override
            public void onAdClick() {

            }
            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Dispatches by index and always returns true; loads run on the UI thread and results arrive
     * later through the listener. Unknown indices only update the stored index and listener.
     */
    public boolean showAd(int adIndex, final AdListener adListener){
        mAdIndex = adIndex;
        mAdListener = adListener;
        switch (adIndex){
            case 1:{
                // Indices 1 and 4 only rebuild a banner that was closed; a live banner is left as
                // it is.
                if(mVivoBanner==null){
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initBanner();
                        }
                    });
                }
                break;
            }
            case 4:{
                if(mVivoBanner==null){
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initBanner();
                        }
                    });
                }
                break;
            }
            case 5:{
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVivoFinishInterstialAd.load();
                    }
                });
                break;
            }
            // Indices 6, 14, 15 and 24 load the same interstitial, so the stored index must be set
            // before the ready callback.
            case 6:{
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVivoInterstialAd.load();
                    }
                });
                break;
            }
            case 14:{
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVivoInterstialAd.load();
                    }
                });
                break;
            }
            case 15:{
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVivoInterstialAd.load();
                    }
                });
                break;
            }
            case 22 ://金币购买
            {
                // mPayType picks the SDK call in the order response: 22 uses pay, 23 uses payNow
                // with dialog type 1.
                mPayType = 1;
                doPay();
                break;
            }
            case 23 ://超值礼包
            {
                mPayType = 2;
                doPay();
                break;
            }
            case 24:{
                // Clearing the cancel flag lets a new exit sequence run; isShowExit is left alone.
                isClickCancel = false;
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVivoInterstialAd.load();
                    }
                });
                break;
            }
        }
        return true;
    }

    public void followLevel(String level){

    }

    /**
     * Only a true result shows a toast; the message argument is ignored.
     */
    public void AdResult(boolean result, String msg){
        if(result){
            showMessage("+500K");
        }
    }

    /**
     * Posts to the UI thread so it can be called from SDK or timer threads.
     */
    public void showMessage(final String mes){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mAct,mes,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doPay(){
        pay();
    }

    /**
     * Sets isShowExit before the dialog opens so the pending timer or close callback cannot open
     * another. Cancel reports AdFailed and resets the flags; confirm reports AdSucceed and leaves
     * isShowExit set, which blocks further automatic exits.
     */
    private void doExit() {
        isClickCancel = false;
        isShowExit = true;
        VivoUnionSDK.exit(mAct, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                mAdListener.AdFailed();
                isClickCancel = true;
                isShowExit = false;
                // CP接口：取消退出
            }
            @Override
            public void onExitConfirm() {
                mAdListener.AdSucceed();
                // CP接口：确认退出
            }
        });
    }

    /**
     * Returns 1 for indices 22 and 23 and 0 for any other.
     */
    private int getAmountByIndex(int index){
        int amount = 0;
        switch (index){
            case 22:
                amount = 1;
                break;
            case 23:
                amount = 1;
                break;
        }
        return amount;
    }

    /**
     * Empty for indices other than 22 and 23; used both in the order request and in the pay info.
     */
    private String getNameByIndex(int index){
        String result = "";
        switch (index){
            case 22:
                result = "5000\u91d1\u5e01";
                break;
            case 23:
                result = "500\u91d1\u5e01+\u8dd1\u8f66";
                break;
        }
        return result;
    }

    private String getDescByIndex(int index){
        String result = "";
        switch (index){
            case 22:
                result = "\u91d1\u5e01\u8d2d\u4e70";
                break;
            case 23:
                result = "\u8d85\u503c\u793c\u5305";
                break;
        }
        return result;
    }

    /**
     * Builds and signs the order fields, then posts them; the flow continues in mResponseListener
     * once the server answers.
     */
    private void pay(){
        HashMap<String, String> params = new HashMap<String, String>();
        //金额
        params.put("orderAmount", "1.00");
        //商品描述
        params.put("orderDesc", getDescByIndex(mAdIndex));
        //商品标题
        params.put("orderTitle", getNameByIndex(mAdIndex));
        // Fourteen digit local timestamp, year first down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date());
        params.put("orderTime", date);
        params.put("storeId",storeId);
        params.put("appId",appId);
        // A random UUID without dashes gives a 32 character order id that differs on each attempt.
        String orderStore = UUID.randomUUID().toString().replaceAll("-", "");
        params.put("storeOrder", orderStore);
        params.put("version", "1.0.0");
        // The signature covers only the fields added so far; signature and signMethod are added
        // after it.
        String signature = VivoSignUtils.getVivoSign(params, signkey);
        params.put("signature", signature);
        //MD5
        params.put("signMethod", "MD5");
        // A new request queue is created for each purchase.
        RequestQueue queue = Volley.newRequestQueue(mAct);
        //构建支付接口请求对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty(Constants.PAY_ORDER_URL_PROPERTY, Constants.PAY_ORDER_URL),
                mResponseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows a toast only; the listener is not told.
                Toast.makeText(mAct,"\u83b7\u53d6\u53c2\u6570\u9519\u8bef",Toast.LENGTH_SHORT).show();
                Log.e("AdManager-", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these fields as the form body of the POST.
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Parses the reply and, on respCode 200, builds the pay info from the server's amount,
     * signature and order id; title and description use mAdIndex as it is when the reply arrives.
     */
    private Response.Listener<String> mResponseListener = new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {

            }

            //如果respCode为200，订单号获取成功，之后可以发起支付
            if (JsonParser.getString(jsonObject, "respCode").equals("200")){
                mVivoPayInfo = new VivoPayInfo(
                        getDescByIndex(mAdIndex),
                        getNameByIndex(mAdIndex),
                        JsonParser.getString(jsonObject, "orderAmount"),
                        JsonParser.getString(jsonObject,"vivoSignature"),
                        appId,
                        JsonParser.getString(jsonObject,"vivoOrder"),
                        null);
                if (mPayType == 1) {
                    VivoUnionSDK.pay(mAct, mVivoPayInfo, mVivoPayCallback);
                } else if (mPayType == 2) {
                    VivoUnionSDK.payNow(mAct, mVivoPayInfo, mVivoPayCallback, 1);
                } else if (mPayType == 3) {
                    VivoUnionSDK.payNow(mAct, mVivoPayInfo, mVivoPayCallback, 2);
                }
            } else{
                // Any other code shows a toast and the listener is not called.
                Toast.makeText(mAct,"\u83b7\u53d6\u8ba2\u5355\u9519\u8bef",Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Reports the SDK's payment result to the current listener and shows a matching toast.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String transNo, boolean succ, String msg) {
            if(succ){
                mAdListener.AdSucceed();
                Toast.makeText(mAct,"\u652f\u4ed8\u6210\u529f",Toast.LENGTH_SHORT).show();
            }
            else {
                mAdListener.AdFailed();
                Toast.makeText(mAct,"\u652f\u4ed8\u5931\u8d25",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The dialog cannot be dismissed by the back button.
     */
    public void showProgress(){
        ProgressDialog dialog = new ProgressDialog(mAct);
        dialog.setMessage("\u6b63\u5728\u521d\u59cb\u5316\u652f\u4ed8\u3002\u3002\u3002");
        dialog.setCancelable(false);
        //显示
        dialog.show();
    }

    /**
     * Calendar.MONTH is zero-based, so one is added. The three clauses mean: from the given day of
     * the cutoff month, any later month of that year, or any later year.
     */
    public boolean isCanShowMessage(){
        Calendar mycalendar=Calendar.getInstance();//获取当前日期
        int year=mycalendar.get(Calendar.YEAR);//获取年份
        int month= mycalendar.get(Calendar.MONTH)+1;//获取月份
        int day=mycalendar.get(Calendar.DATE);//获取日
        return (year>=2019 && day>=27 && month>=6)||( year>=2019 && month>=7)||year>2019;
    }
    /**
     * These getters forward the static GameInfo values unchanged.
     */
    public String getPassword()
    {
        return GameInfo.getPasswordString();
    }
    public String getFileString()
    {
        return GameInfo.getFileString();
    }
    public String getPackageString(){
        return GameInfo.getPackageString();
    }

    public String getSign(){
        return GameInfo.getSignString();
    }

    public String getYuHuo(){
        return GameInfo.getYuHuoString();
    }
}
