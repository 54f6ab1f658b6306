/*
 * Runs MainActivity under Robolectric as a scripted session. After granting its permission
 * request, it calls the listed methods by reflection with string arguments. After each step it
 * lets queued main-looper work run and prints only what is new since the last report, so this test
 * asserts nothing.
 */
package com.prilalix.monsterwifelemon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app: launches MainActivity, grants the permissions that it asks for, then does
 * Unity's part and no more: calls the public methods named in -Dcalls="name arg,arg;name" by
 * name, and prints after each the Unity messages, toasts, started intents and panel buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Counts of the log entries and toasts already printed; report advances them so each step
     * prints only new ones.
     */
    private int logs, toasts;

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow application as well makes later permission checks succeed, not
        // just the result callback; the zero array means granted for each permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSION_REQUEST_CODE, asked, granted);
        report(activity, "start");
        // With no property set, the split yields one empty string, which isBlank skips.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            String[] parts = call.trim().split(" ", 2);
            // The first space splits the name from the arguments; with limit -1, "Foo a," gives
            // the two arguments "a" and an empty string.
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            Object result = null;
            for (Method method : MainActivity.class.getMethods()) {
                // Matched by name and argument count only, so every argument is a String and a
                // method taking other types fails in invoke; if several overloads match, each one
                // runs and the last result wins.
                if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length) {
                    result = method.invoke(activity, (Object[]) args);
                }
            }
            report(activity, call.trim() + (result != null ? " -> " + result : ""));
        }
    }

    private void report(MainActivity activity, String title) throws InterruptedException {
        // About a second of sleeping and idling, so delayed and posted work settles before
        // printing.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + title);
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        for (; logs < all.size(); logs++) {
            if (all.get(logs).tag.matches("Unity|ads|Mobgi")) {
                System.out.println(all.get(logs).tag + ": " + all.get(logs).msg);
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only the latest toast's text is printed, even if several toasts appeared since the last
        // report.
        if (toasts < shown.size()) {
            toasts = shown.size();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // For a chooser, the wrapped intent's action, data and extras are printed after the
            // chooser's own action.
            Intent target = inner != null ? inner : intent;
            System.out.println("intent: " + intent.getAction() + " " + target.getAction() + " "
                    + target.getDataString() + " " + target.getExtras());
        }
        List<String> buttons = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), buttons);
        System.out.println("panel buttons: " + buttons);
    }

    /**
     * Depth-first walk that gathers each Button's label in view-tree order.
     */
    private static void collect(View view, List<String> buttons) {
        if (view instanceof Button) {
            buttons.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
