// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent, written for this
// project (the real SDK is not available from the registry). Nothing is collected or sent.
package com.umeng.analytics;

/** Umeng analytics settings. */
public class MobclickAgent {
    private static boolean sCatchUncaughtExceptions = true;

    private MobclickAgent() {
    }

    /** Whether the SDK installs its own handler for uncaught exceptions (this stand-in never does). */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }
}
