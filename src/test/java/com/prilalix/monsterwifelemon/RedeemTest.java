/*
 * Tests the redeem panel: closing it, the toast when there is no network, a code accepted once and
 * then refused, and a code refused by a local verify server whose message is shown. Each redeem
 * types a code, presses the confirm button and then waits for the outcome.
 */
package com.prilalix.monsterwifelemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import verify.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    private MainActivity showPanel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.ShowRedeem();
        return activity;
    }

    private void redeem(MainActivity activity, String code) throws InterruptedException {
        // Counts taken before the click, so the loop below waits for a toast or a Unity message
        // that is new.
        int toasts = ShadowToast.shownToastCount(), messages = ShadowLog.getLogsForTag("Unity").size();
        ((EditText) activity.findViewById(id(activity, "redeem_edit"))).setText(code);
        // The redeem panel's confirm button carries the download_button id.
        activity.findViewById(id(activity, "download_button")).performClick();
        // Polls at most 100 times at 50 ms, about five seconds, and idles the main looper each
        // time so results queued there get shown; on timeout it simply returns and the asserts
        // decide.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts
                && ShadowLog.getLogsForTag("Unity").size() == messages; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int id(MainActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void cancelClosesThePanel() {
        MainActivity activity = showPanel();
        activity.findViewById(id(activity, "cancel_button")).performClick();
        assertNull(activity.findViewById(id(activity, "redeem_edit")));
    }

    @Test
    public void withoutNetworkTheConnectionToastShows() throws Exception {
        MainActivity activity = showPanel();
        // With no active network, the ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        redeem(activity, "ANY");
        assertEquals("服务器链接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFilesCodeIsGrantedOnceOnly() throws Exception {
        MainActivity activity = showPanel();
        redeem(activity, "REDEEM_CODE_PLACEHOLDER");
        // This is the first Unity message of the test, RedeemCodeCallback with the message 0; the
        // panel closes on success.
        assertEquals("PurchasedManager.RedeemCodeCallback(0)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertNull(activity.findViewById(id(activity, "redeem_edit")));

        activity.ShowRedeem();
        redeem(activity, "REDEEM_CODE_PLACEHOLDER");
        // The same code a second time is refused by a toast, and the panel stays open.
        assertEquals("该兑换码只能兑换一次", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(id(activity, "redeem_edit")));
    }

    @Test
    public void anotherCodeIsRefusedByTheServerWithItsMessage() throws Exception {
        // The expected toast is this server's refusal text, so the request must reach it carrying
        // appName monsterwife and redeemCode ABC123.
        HttpServer server = VerifyServer.start(18093);
        try {
            redeem(showPanel(), "ABC123");
        } finally {
            // Stopped in finally so the port is freed even when redeem throws.
            server.stop(0);
        }
        assertEquals("redeem code ABC123 is not valid for monsterwife", ShadowToast.getTextOfLatestToast());
    }
}
