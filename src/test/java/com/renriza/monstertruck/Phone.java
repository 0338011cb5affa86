/*
 * Helpers that play the device and its user for the tests: starting the launcher activity,
 * switching the network on or off, letting real time pass while the main looper runs, and
 * recording listener results in order. The ad SDK's manager decides whether to serve an ad from
 * the active network info that setOnline sets.
 */
package com.renriza.monstertruck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mitalia.Core_AdListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** What the tests do as the phone and its user. */
public final class Phone {

    /** Lets real time pass for the code's timers while the main looper runs what they post. */
    public static void waitMs(long ms) throws InterruptedException {
        // Idles the main looper every 20 ms until the deadline, then once more so tasks posted
        // during the last sleep also run; waitMs(50) idles at 0, 20 and 40 ms and then at the end,
        // four times in all.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AndroidLauncher startGame() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; online means a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The game's listener: the results it was given, in order. */
    public static class Results implements Core_AdListener {
        /**
         * Public and mutable; tests compare it with expected lists, so every call of either method
         * is kept, repeats included.
         */
        public final List<String> got = new ArrayList<String>();

        @Override
        public void AdSucceed() {
            got.add("AdSucceed");
        }

        @Override
        public void AdFailed() {
            got.add("AdFailed");
        }
    }
}
