/*
 * Drives purchases end to end. Each test starts the launcher activity, runs a local OrderServer
 * built with a sign key, and calls showAd with a purchase index. The buy helper waits for the
 * toast that ends a purchase, after which a test reads the form the server received, the pay SDK's
 * log lines and the results recorded by the Phone.Results listener. After each test the server is
 * stopped and the SDK's static paid flag is reset, since both would otherwise carry into the next
 * test.
 */
package com.mitalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriza.monstertruck.AndroidLauncher;
import com.renriza.monstertruck.Phone;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final Phone.Results results = new Phone.Results();
    private OrderServer orderServer;
    private AndroidLauncher game;

    @Before
    public void startGame() throws Exception {
        game = Phone.startGame();
        orderServer = new OrderServer("YOUR_SIGN_KEY");
    }

    @After
    public void stopServer() {
        orderServer.stop();
        VivoUnionSDK.setPaid(false);
    }

    /**
     * Polls up to 100 times 50 ms, about 5 s, for the first toast, then waits 50 ms more so
     * callbacks posted alongside it also run.
     */
    private void buy(int adIndex) throws InterruptedException {
        game.showAd(adIndex, results);
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Phone.waitMs(50);
        }
        Phone.waitMs(50);
    }

    @Test
    public void coinsOrderIsSignedAndUnpaidFails() throws Exception {
        buy(22);
        Map<String, String> form = orderServer.lastForm;
        assertEquals("金币购买", form.get("orderDesc"));
        assertEquals("5000金币", form.get("orderTitle"));
        assertEquals("YOUR_STORE_ID", form.get("storeId"));
        assertEquals("MD5", form.get("signMethod"));
        // Recomputes the signature from the received form with the same key; getVivoSign skips
        // signature and signMethod, so the form's own signature field does not feed the check.
        assertEquals(VivoSignUtils.getVivoSign(form, "YOUR_SIGN_KEY"), form.get("signature"));
        // Index 1 is the second line under this tag; index 0 is the initSdk line written at
        // launch, as SplashTest shows.
        assertEquals("pay " + orderServer.lastVivoOrder, ShadowLog.getLogsForTag("VivoUnionSDK").get(1).msg);
        assertEquals(Collections.singletonList("AdFailed"), results.got);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidValuePackSucceeds() throws Exception {
        // With the paid flag set the SDK logs payNow instead of pay, and the purchase reports
        // AdSucceed.
        VivoUnionSDK.setPaid(true);
        buy(23);
        assertEquals("超值礼包", orderServer.lastForm.get("orderDesc"));
        assertEquals("payNow " + orderServer.lastVivoOrder, ShadowLog.getLogsForTag("VivoUnionSDK").get(1).msg);
        assertEquals(Collections.singletonList("AdSucceed"), results.got);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedOrderAndNoServerTellTheUser() throws Exception {
        orderServer.stop();
        // A server holding a different key; the order request ends in a toast rather than a
        // listener call.
        orderServer = new OrderServer("ANOTHER_KEY");
        buy(22);
        assertEquals("获取订单错误", ShadowToast.getTextOfLatestToast());
        // With no server at all the request fails earlier and a different toast is shown; neither
        // failure reaches the listener.
        orderServer.stop();
        // Without this reset buy would return at once, because its loop ends as soon as
        // shownToastCount is above zero.
        ShadowToast.reset();
        buy(22);
        assertEquals("获取参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(results.got.isEmpty());
    }

    @Test
    public void signatureFollowsThePayServersRule() {
        // The empty orderDesc and the two sign fields are dropped, leaving appId, orderAmount and
        // orderTitle in key order.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderTitle", "金币");
        params.put("appId", "YOUR_APP_ID");
        params.put("orderAmount", "1.00");
        params.put("orderDesc", "");
        params.put("signature", "x");
        params.put("signMethod", "MD5");
        // MD5 of "appId=YOUR_APP_ID&orderAmount=1.00&orderTitle=金币&" + MD5("YOUR_SIGN_KEY"), by md5sum
        assertEquals("4d8f3589e7b8f1a54bb0ec344fc6f939", VivoSignUtils.getVivoSign(params, "YOUR_SIGN_KEY"));
    }
}
