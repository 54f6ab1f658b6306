/* Stand-in for the Mobgi ad SDK: the rewarded video's listener. */
package com.mobgi;

public interface IMobgiAdsListener {
    void onAdsDismissed(String blockId, MobgiAds.FinishState finishState);

    void onAdsFailure(String blockId, MobgiAdsError error, String message);

    void onAdsReady(String blockId);

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);
}
