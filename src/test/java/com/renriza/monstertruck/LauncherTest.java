/*
 * Exercises the game activity AndroidLauncher with the ad SDK: its layout, the calls the game
 * makes on it, the banner, the interstitials and the exit dialog. Each test builds a fresh
 * launcher, calls showAd with an index and a Phone.Results listener, and lets the main looper run
 * with Phone.waitMs. It then reads views, dialogs, toasts and the recorded results. Interstitials
 * appear as dialogs, so dialog and adInDialog reach them through Robolectric's latest-dialog
 * tracking.
 */
package com.renriza.monstertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavik.scsjmx.vivo.R;
import com.mitalia.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private AndroidLauncher game;
    private final Phone.Results results = new Phone.Results();

    @Before
    public void startGame() {
        game = Phone.startGame();
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a dialog button and gives the looper 50 ms for whatever the click posts.
     */
    private void tap(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        Phone.waitMs(50);
    }

    /** The interstitial's ad text: a click on it is a click on the ad. */
    private View adInDialog() {
        // android.R.id.custom is the frame where an AlertDialog places its setView view; child 0
        // is that view.
        return ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void gameScreenHoldsGameViewAndBanner() {
        ViewGroup app = game.findViewById(R.id.app);
        // Child 0 of R.id.app is the game's GL surface.
        assertTrue(app.getChildAt(0) instanceof GLSurfaceView);
        // Content holds the app layout and, as child 1, the banner container, hidden until an ad
        // shows.
        assertEquals(2, content().getChildCount());
        assertEquals(View.GONE, content().getChildAt(1).getVisibility());
    }

    @Test
    public void gameCallsReachTheLauncher() throws Exception {
        game.showAd(6, results);
        Phone.waitMs(100);
        adInDialog().performClick();
        assertEquals(Collections.singletonList("AdSucceed"), results.got);
        dialog().dismiss();
        // With a null listener the click must still go through without an exception reaching the
        // test.
        game.showAd(6, null);
        Phone.waitMs(100);
        adInDialog().performClick();

        game.showMeassage("hello");
        Phone.waitMs(50);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        game.saveScore(42);
        // saveScore stores the value in the launcher's score field.
        assertEquals(42, game.score);
        // The launcher's getters hand on GameInfo's values one for one.
        assertEquals(Arrays.asList(GameInfo.getPasswordString(), GameInfo.getSignString(), GameInfo.getPackageString(),
                        GameInfo.getFileString(), GameInfo.getYuHuoString()),
                Arrays.asList(game.getPasswordString(), game.getSignString(), game.getPackageString(),
                        game.getFileString(), game.getYuHuoString()));
    }

    @Test
    public void bannerClosedEarlyComesBackAndShowsAtBottom() throws Exception {
        Phone.waitMs(100);
        ((ViewGroup) content().getChildAt(1)).getChildAt(1).performClick();
        // Child 1 of the banner is its close view; clicking it removes the banner, leaving one
        // child.
        assertEquals(1, content().getChildCount());
        Phone.waitMs(10500); // the closed banner's timer finds none to show
        // showAd index 1 adds a banner back at once; after the delay it is visible.
        game.showAd(1, results);
        assertEquals(2, content().getChildCount());
        Phone.waitMs(10500);
        ViewGroup banner = (ViewGroup) content().getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
        // A y above 0 means the banner sits below the top of the content.
        assertTrue(banner.getY() > 0);
    }

    @Test
    public void coinInterstitialsTellAndReward() throws Exception {
        // Index 5 opens an interstitial; index 14 does too, but first shows a hint toast and
        // rewards a click on the ad.
        game.showAd(5, results);
        Phone.waitMs(100);
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        game.showAd(14, results);
        Phone.waitMs(100);
        assertEquals("亲，点击广告可以获取500金币哦", ShadowToast.getTextOfLatestToast());
        adInDialog().performClick();
        Phone.waitMs(50);
        assertEquals("获得500金币", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("AdSucceed"), results.got);
    }

    @Test
    public void offlineInterstitialIsNotReady() throws Exception {
        Phone.setOnline(false);
        // Offline, the SDK reports no ad, so the launcher shows a toast and never builds a dialog.
        game.showAd(15, results);
        Phone.waitMs(100);
        assertEquals("亲，广告未准备，请稍后...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDialogAfterAdShowsFailsOrCloses() throws Exception {
        // the ad closes before the timer: one dialog, which the timer does not reopen after a cancel
        game.showAd(24, results);
        Phone.waitMs(100);
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // getShownDialogs counts every dialog since the test began: here the ad and then the exit
        // dialog make two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // 2.5 s covers the timer that would otherwise open the exit dialog; after the cancel it
        // opens nothing.
        Phone.waitMs(2500);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(Collections.singletonList("AdFailed"), results.got);

        // after the ad has shown: no second dialog when the ad then closes
        game.showAd(24, results);
        Phone.waitMs(100);
        AlertDialog ad = dialog();
        // This time the timer fires while the ad is up and opens the exit dialog, making four
        // shown.
        Phone.waitMs(2500);
        AlertDialog exit = dialog();
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        // Closing the ad after that must not open a fifth dialog.
        ad.dismiss();
        Phone.waitMs(100);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        tap(exit, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("AdFailed", "AdFailed"), results.got);

        // when the ad fails
        Phone.setOnline(false);
        game.showAd(24, results);
        Phone.waitMs(100);
        // Offline the ad fails at once and only the exit dialog appears, the fifth.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        // Positive on the exit dialog reports AdSucceed, where negative reported AdFailed.
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("AdFailed", "AdFailed", "AdSucceed"), results.got);
    }
}
