/*
 * Stand-in for the Mobgi ad SDK's rewarded video. It loads its ad on the main
 * thread after it is made, while the SDK is ready; show plays the ad at once
 * (present, then dismissed as completed) and loads the next one.
 */
package com.mobgi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobgiVideoAd {
    private final IMobgiAdsListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public MobgiVideoAd(Activity activity, IMobgiAdsListener listener) {
        this.listener = listener;
        load();
    }

    private void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = MobgiAds.isSdkReady();
            }
        });
    }

    public boolean isReady(String blockId) {
        return loaded && MobgiAds.isSdkReady();
    }

    public void show(Activity activity, String blockId) {
        if (!isReady(blockId)) {
            listener.onAdsFailure(blockId, MobgiAdsError.NO_AD_READY, "no ad ready");
            return;
        }
        loaded = false;
        listener.onAdsPresent(blockId);
        listener.onAdsDismissed(blockId, MobgiAds.FinishState.COMPLETED);
        load();
    }
}
