package com.galvivo.utils.debug;

import android.util.Log;

/**
 * Log helper over android.util.Log that writes only while {@link #enabled} is on.
 */
public class DLog {

    private static final String TAG = "DLog";

    /** Turns all logging of this class on or off. */
    public static boolean enabled = true;

    public static void d(Object message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, Object message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
