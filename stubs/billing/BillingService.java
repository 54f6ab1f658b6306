/*
 * Stand-in for the store's billing service (billing is not part of this
 * project). No store is reached: every payment is answered unpaid, with why.
 */
package billing;

import android.app.Activity;

public class BillingService {
    public interface Callback {
        void onResult(boolean paid, String reason);
    }

    public static BillingService current = new BillingService();

    public void pay(Activity activity, int sku, Callback callback) {
        callback.onResult(false, "no billing service on this device");
    }
}
