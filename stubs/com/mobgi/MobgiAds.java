/*
 * Stand-in for the Mobgi ad SDK (ad services are not part of this project).
 * init with an app key makes the SDK ready; the lifecycle calls do nothing.
 */
package com.mobgi;

import android.content.Context;

public class MobgiAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    private static boolean ready;

    public static void init(Context context, String appKey) {
        ready = context != null && appKey != null && !appKey.isEmpty();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
