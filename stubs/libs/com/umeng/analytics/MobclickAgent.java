// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent, written for this
// project (the real SDK is not available from the registry). Nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Umeng analytics settings and custom events. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sCatchUncaughtExceptions = true;

    private MobclickAgent() {
    }

    /** Whether the SDK installs its own handler for uncaught exceptions (this stand-in never does). */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }

    /** Reports a custom event with its attributes; this stand-in only logs it. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, context.getPackageName() + " event " + eventId + " " + attributes);
    }
}
