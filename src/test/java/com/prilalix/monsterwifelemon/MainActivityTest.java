package com.prilalix.monsterwifelemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.mobgi.MobgiAds;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithUnityViewAndInitsAdsOnceGranted() {
        MobgiAds.init(RuntimeEnvironment.getApplication(), null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(MobgiAds.isSdkReady());

        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSION_REQUEST_CODE, asked, new int[asked.length]);
        assertTrue(MobgiAds.isSdkReady());
        assertNotNull(activity.mobgiVideoAd);
        assertNotNull(activity.mMobgiInterstitialAd);
    }
}
