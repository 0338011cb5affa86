/*
 * Tests the splash activity NativeAdActivity from app start to game start. startAndAnswer builds
 * it, checks that it asked for two permissions with request code 1024, and feeds back the user's
 * answers, granting the permissions only when the first answer is 0. The tests cover the denied
 * path to app settings, the app, poster and image ad layouts with their exposure and click logs,
 * and a game activity that starts exactly once, also after a failed ad load and its retry. Log
 * lines under the SDK classes' tags serve as the record of which SDK calls were made.
 */
package com.renriza.monstertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsavik.scsjmx.vivo.R;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private NativeAdActivity splash;

    /** Starts the splash, which asks for both permissions; the user answers with results. */
    private String[] startAndAnswer(int... results) {
        splash = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // 0 is PERMISSION_GRANTED; the permissions are granted only then, so a denial leaves them
        // ungranted.
        if (results[0] == 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        splash.onRequestPermissionsResult(1024, asked.requestedPermissions, results);
        return asked.requestedPermissions;
    }

    private int gameStarts() {
        int starts = 0;
        // Drains every started activity and asserts each is AndroidLauncher, so a second start
        // counts as 2.
        for (Intent it; (it = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(AndroidLauncher.class.getName(), it.getComponent().getClassName());
            starts++;
        }
        return starts;
    }

    private int shown(int id) {
        return splash.findViewById(id).getVisibility();
    }

    @Test
    public void launchInitialisesBothSdks() {
        // The application class initialises both SDKs at launch; the first line under each tag
        // carries the configured id.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("initSdk YOUR_VIVO_UNION_APP_ID", ShadowLog.getLogsForTag("VivoUnionSDK").get(0).msg);
        assertEquals("init YOUR_VIVO_AD_MEDIA_ID", ShadowLog.getLogsForTag("VivoAdManager").get(0).msg);
    }

    @Test
    public void deniedPermissionOpensSettingsAndFinishes() throws Exception {
        // -1 is PERMISSION_DENIED for the first permission, so nothing is granted.
        startAndAnswer(-1, 0);
        Phone.waitMs(100);
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // On denial the splash shows a toast, opens this app's details page in system settings and
        // finishes without starting the game.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.lorsavik.scsjmx.vivo", settings.getDataString());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantedShowsAppAdAndGameStartsOnce() throws Exception {
        // Both granted: the splash loads a native ad and shows it in the app layout.
        startAndAnswer(0, 0);
        Phone.waitMs(100);
        assertEquals(View.VISIBLE, shown(R.id.app_layout));
        assertEquals(View.GONE, shown(R.id.website_ad_layout));
        assertEquals(View.VISIBLE, shown(R.id.app_icon_view));
        // An app ad shows the icon, title and description and hides the large background image.
        assertEquals(View.GONE, shown(R.id.app_bg));
        assertEquals("广告", ((TextView) splash.findViewById(R.id.app_title_view)).getText().toString());
        assertEquals("一条广告", ((TextView) splash.findViewById(R.id.app_desc_view)).getText().toString());
        Button install = splash.findViewById(R.id.install_btn);
        assertEquals(View.VISIBLE, install.getVisibility());
        // appStatus 0 and 1 select different install-button backgrounds, _p here and _n in the
        // image-ad test.
        assertEquals(com.vivo.sdkplugin.R.drawable.vivo_common_dlg_negative_btn_bg_p,
                shadowOf(install.getBackground()).getCreatedFromResId());
        // Showing the ad reports an exposure, and the install button reports a click.
        assertEquals("onExposured 广告", ShadowLog.getLogsForTag("NativeResponse").get(0).msg);

        install.performClick();
        assertEquals("onClicked 广告", ShadowLog.getLogsForTag("NativeResponse").get(1).msg);

        // close(null) ends the splash; within 5.5 s the game starts exactly once.
        splash.close(null);
        Phone.waitMs(5500);
        assertEquals(1, gameStarts());
    }

    @Test
    public void posterAndImageAdsShowAndTakeClicks() throws Exception {
        startAndAnswer(0, 0);
        // Ads can be fed straight through the listener callback; adType 1 is a poster and switches
        // to the website layout.
        splash.onADLoaded(Collections.singletonList(new NativeResponse(1, "海报", "", "", 0)));
        assertEquals(View.VISIBLE, shown(R.id.website_ad_layout));
        assertEquals(View.GONE, shown(R.id.app_layout));
        splash.findViewById(R.id.website_ad_layout).performClick();
        splash.findViewById(R.id.img_poster).performClick();
        // Both the layout and the poster image take clicks, so the click line appears twice.
        assertEquals(2, ShadowLog.getLogsForTag("NativeResponse").stream()
                .filter(log -> log.msg.equals("onClicked 海报")).count());

        // adType 2 with an image URL shows the large image in place of the icon and title.
        splash.onADLoaded(Collections.singletonList(new NativeResponse(2, "大图", "", "file:///ad.png", 1)));
        assertEquals(View.VISIBLE, shown(R.id.app_layout));
        assertEquals(View.VISIBLE, shown(R.id.app_bg));
        assertEquals(View.GONE, shown(R.id.app_icon_view));
        assertEquals(View.GONE, shown(R.id.app_title_view));
        assertEquals(com.vivo.sdkplugin.R.drawable.vivo_common_dlg_negative_btn_bg_n,
                shadowOf(splash.findViewById(R.id.install_btn).getBackground()).getCreatedFromResId());
        splash.close(null);
    }

    @Test
    public void noAdRetriesOnceThenGameStartsOnce() throws Exception {
        // Offline the ad load fails; the splash retries once and starts the game only after both
        // failures.
        Phone.setOnline(false);
        startAndAnswer(0, 0);
        Phone.waitMs(900);
        // At 0.9 s the game has not started.
        assertEquals(0, gameStarts());
        Phone.waitMs(5600);
        assertEquals(1, gameStarts());
        // Two onNoAD lines: the first failure and the retry's.
        assertEquals(2, ShadowLog.getLogsForTag("NativeAdActivity").stream()
                .filter(log -> log.msg.startsWith("onNoAD")).count());
    }
}
