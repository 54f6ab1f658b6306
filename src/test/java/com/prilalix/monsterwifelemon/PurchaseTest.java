/*
 * Checks how MainActivity.BuyProduct turns a product id into a billing sku and passes the result
 * to the game, by swapping the static BillingService.current for an override in each test.
 */
package com.prilalix.monsterwifelemon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private int paidSku;

    @After
    public void restoreBilling() {
        // current is static and shared by every test in the run, so each override is replaced
        // after its test to keep it from leaking into the next one.
        BillingService.current = new BillingService();
    }

    private String lastUnityMessage() {
        return ShadowLog.getLogsForTag("Unity").get(ShadowLog.getLogsForTag("Unity").size() - 1).msg;
    }

    @Test
    public void unpaidGiftReachesBillingAsSku4AndFails() throws Exception {
        BillingService.current = new BillingService() {
            @Override
            public void pay(Activity activity, int sku, Callback callback) {
                // Records the sku, then lets the default pay give its usual answer.
                paidSku = sku;
                super.pay(activity, sku, callback);
            }
        };
        Robolectric.buildActivity(MainActivity.class).setup().get().BuyProduct("monsterwife.gift2");
        // The product id monsterwife.gift2 maps to sku 4, which reaches the game in the failure
        // message.
        assertEquals(4, paidSku);
        assertEquals("PurchasedManager.BuyProductFailedCallback(4)", lastUnityMessage());
    }

    @Test
    public void paidAnswerTellsTheGameSuccessWithTheSku() throws Exception {
        BillingService.current = new BillingService() {
            @Override
            public void pay(Activity activity, int sku, Callback callback) {
                callback.onResult(true, "paid in the test");
            }
        };
        Robolectric.buildActivity(MainActivity.class).setup().get().BuyProduct("monsterwife.gems3000");
        // monsterwife.gems3000 maps to sku 2.
        assertEquals("PurchasedManager.BuyProductSuccessCallback(2)", lastUnityMessage());
    }
}
