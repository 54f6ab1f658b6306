/*
 * Robolectric tests that drive MainActivity the way the game would, calling its public methods and
 * checking what can be seen: the content view, the permission request and ad setup, the cross
 * panel, the share and rate intents, the quit toast, the channel value and the lifecycle teardown.
 * Each test launches a fresh activity, and panel buttons are found by resource name.
 */
package com.prilalix.monsterwifelemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.mobgi.MobgiAds;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Looks the view id up by name at run time; getIdentifier gives 0 for a name that is not
     * defined.
     */
    private static int id(MainActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void startsWithUnityViewAndInitsAdsOnceGranted() {
        // Without a key the SDK is not ready at launch, so the readiness checked below can only
        // come from the permission answer.
        MobgiAds.init(RuntimeEnvironment.getApplication(), null);
        MainActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The request must include READ_PHONE_STATE, and ads must stay unready until it is
        // answered.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(MobgiAds.isSdkReady());

        // An all-zero results array means every permission is granted, since PERMISSION_GRANTED is
        // 0; after this, the SDK is ready and both ad objects exist.
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSION_REQUEST_CODE, asked, new int[asked.length]);
        assertTrue(MobgiAds.isSdkReady());
        assertNotNull(activity.mobgiVideoAd);
        assertNotNull(activity.mMobgiInterstitialAd);
    }

    @Test
    public void crossPanelOpensTheStorePageAndCancels() {
        MainActivity activity = launch();
        activity.showCrossPanel();
        // Without SetClick the panel has no download button, so findViewById returns null.
        assertNull(activity.findViewById(id(activity, "download_button")));

        activity.SetClick();
        activity.showCrossPanel();
        activity.findViewById(id(activity, "download_button")).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The download button must start an activity whose data is exactly this store page
        // address.
        assertEquals(Uri.parse("https://www.taptap.com/app/144794"), store.getData());
        activity.showCrossPanel();
        activity.findViewById(id(activity, "cancel_button")).performClick();
        // Cancel removes the panel, so the button can no longer be found.
        assertNull(activity.findViewById(id(activity, "download_button")));
    }

    @Test
    public void shareSendsTheTextAndTheImageAsContentUri() {
        MainActivity activity = launch();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        // Inserting a MediaStore row yields a content uri, and its DATA column gives the file path
        // that ShareApp takes; the stream extra must map back to that same uri.
        Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = activity.getContentResolver().query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();

        activity.ShareApp("play with me", "Share", cursor.getString(0));
        // ShareApp starts a chooser, so the send intent is read from its EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.shareWithText("just text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("just text", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketPage() {
        MainActivity activity = launch();
        activity.RateApp("com.prilalix.monsterwifelemon");
        assertEquals("market://details?id=com.prilalix.monsterwifelemon",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void quitOnceAsksToPressAgain() {
        MainActivity activity = launch();
        activity.QuitGame();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A single quit call only shows the press-again toast, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void channelIsTheManifestsUmengChannel() {
        assertEquals("taptap", launch().getChannel());
    }

    @Test
    public void adStateAndLifecycleRunThroughTheSdks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().checkAdState("ON");
        // Runs checkAdState and the full teardown; the test passes if nothing throws and the
        // activity ends up destroyed.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
