/*
 * Sends in-app purchases to the current billing service and tells the game's PurchasedManager
 * object whether each one was paid; a lazily created shared instance keeps the activity that
 * config stores.
 */
package com.prilalix.monsterwifelemon;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import billing.BillingService;

public class IAPPUtils {
    private static final String TAG = "IAPPUtils";
    public static IAPPUtils instance;
    private MainActivity activity;

    public static IAPPUtils getObj() {
        if (instance == null) {
            instance = new IAPPUtils();
        }
        return instance;
    }

    public void config(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Call config first, because pay receives the stored activity; an unpaid sku 4 reaches the
     * game as BuyProductFailedCallback with the message "4".
     */
    public void onPay(final int sku) {
        BillingService.current.pay(activity, sku, new BillingService.Callback() {
            @Override
            public void onResult(boolean paid, String reason) {
                Log.v(TAG, "sku " + sku + " paid " + paid + " " + reason);
                UnityPlayer.UnitySendMessage("PurchasedManager",
                        paid ? "BuyProductSuccessCallback" : "BuyProductFailedCallback", String.valueOf(sku));
            }
        });
    }
}
