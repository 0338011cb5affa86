// Stand-in for the vivo union SDK, which no registry serves: a plain exit dialog, and billing that
// answers unpaid unless a test's own call sets it to paid.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static boolean sPaid = false;

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d(TAG, "initSdk " + appId);
    }

    /** For tests only: whether pay and payNow answer paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitConfirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitCancel();
                            }
                        })
                        .show();
            }
        });
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        answer("pay", payInfo, callback);
    }

    public static void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int dialogType) {
        answer("payNow", payInfo, callback);
    }

    /**
     * Both pay and payNow end here with no pay screen, unlike the SDK, which shows vivo's pay page
     * before answering; the result is whatever setPaid last set.
     */
    private static void answer(String call, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.d(TAG, call + " " + payInfo.transNo);
        final boolean paid = sPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(payInfo.transNo, paid, paid ? "支付成功" : "未支付");
            }
        });
    }
}
