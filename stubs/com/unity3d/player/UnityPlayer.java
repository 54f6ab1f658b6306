/*
 * Stand-in for Unity's UnityPlayer (the engine is not part of this project).
 * It is the game's view, and it logs each message that the Java side sends to
 * the game under the log tag "Unity" as "object.method(message)".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
