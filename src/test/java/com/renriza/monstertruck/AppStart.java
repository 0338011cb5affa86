/*
 * A runnable walk-through that starts the app as a device would and prints what is on screen,
 * asserting nothing. It starts a local OrderServer, builds the manifest's launcher activity,
 * grants every permission it asked for and feeds a granted result back. It then waits until that
 * activity starts another and builds that one too, printing each in turn. Printing walks the
 * visible view tree and echoes TextView texts and the latest toast to standard output.
 */
package com.renriza.monstertruck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.OrderServer;

/**
 * Starts the app as a phone does: MyApplication, then the manifest's launcher activity, with the
 * permissions granted as a user who taps Allow. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        OrderServer orderServer = new OrderServer("YOUR_SIGN_KEY");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityOf(launch), launch).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // new int[n] is all zeros, PERMISSION_GRANTED for each permission; 1024 is the request
        // code the splash uses, as SplashTest asserts.
        splash.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        Phone.waitMs(500);
        print(splash);
        Intent next;
        // Polls every 100 ms with no upper bound, so the run waits for as long as the splash takes
        // to start another activity.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Phone.waitMs(100);
        }
        Activity game = Robolectric.buildActivity(activityOf(next), next).setup().get();
        Phone.waitMs(10500); // the banner's delay
        print(game);
        orderServer.stop();
    }

    private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        // Resolves the intent's target class by name, so the same code builds both the splash and
        // whatever it launches.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(Activity activity) {
        System.out.println("In front: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // Returning here skips a whole subtree, so nothing inside a GONE or INVISIBLE parent is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked first, so a Button, being a TextView, prints its label.
        if (view instanceof TextView) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
