/*
 * Stand-in for the Mobgi ad SDK's interstitial. While the SDK is ready, show
 * displays the ad at once and then reports it dismissed; otherwise an error.
 */
package com.mobgi;

import android.app.Activity;
import android.util.Log;

public class MobgiInterstitialAd {
    public interface AdInteractionListener {
        void onAdDisplayed();

        void onAdClicked();

        void onAdDismissed();

        void onAdError(int code, String message);
    }

    public MobgiInterstitialAd(Activity activity) {
    }

    public void show(Activity activity, String blockId, AdInteractionListener listener) {
        if (!MobgiAds.isSdkReady()) {
            listener.onAdError(1, "SDK not ready");
            return;
        }
        Log.i("Mobgi", "interstitial " + blockId + " displayed");
        listener.onAdDisplayed();
        Log.i("Mobgi", "interstitial " + blockId + " dismissed");
        listener.onAdDismissed();
    }
}
