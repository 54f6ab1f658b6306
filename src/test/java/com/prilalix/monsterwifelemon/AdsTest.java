/*
 * Robolectric tests of the ad paths. Each test starts MainActivity with the ad SDK initialised
 * without a key, may answer the permission request as granted, and then checks the message the
 * game receives for a rewarded video, or the interstitial's display and replacement.
 */
package com.prilalix.monsterwifelemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobgi.MobgiAds;
import com.mobgi.MobgiInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void launchBeforeTheSdkIsReady() {
        // A null key leaves the SDK not ready at launch, as MainActivityTest asserts, so only
        // grant makes ads available.
        MobgiAds.init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void grant() {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSION_REQUEST_CODE, asked, new int[asked.length]);
        // Runs the tasks queued on the main looper, so work posted while answering the request
        // finishes before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUnityMessage() {
        // Newest entry under the Unity tag; it throws if nothing was logged there.
        return ShadowLog.getLogsForTag("Unity").get(ShadowLog.getLogsForTag("Unity").size() - 1).msg;
    }

    @Test
    public void rewardedVideoCompletesAfterTheGrant() {
        grant();
        activity.showIncentivizeAd();
        assertEquals("AdManager.ShowIncentivizeAdsSuccessCallback()", lastUnityMessage());
    }

    @Test
    public void rewardedVideoFailsBeforeTheSdkIsReady() {
        activity.showAd();
        assertEquals("AdManager.ShowIncentivizeAdsFailedCallback()", lastUnityMessage());
    }

    @Test
    public void interstitialIsShownAndRenewedOnDismissal() {
        grant();
        MobgiInterstitialAd shown = activity.mMobgiInterstitialAd;
        activity.showInterstialAd("menu");
        assertEquals("interstitial MOBGI_INTERSTITIAL_BLOCK_ID displayed", ShadowLog.getLogsForTag("Mobgi").get(0).msg);
        assertNotSame(shown, activity.mMobgiInterstitialAd);
    }
}
