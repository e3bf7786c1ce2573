// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure, written for this project
// (the real SDK is not available from the registry). Umeng's servers cannot be reached here:
// the configuration is kept and logged, nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Global configuration of the Umeng SDKs: app key, channel, device type and logging. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean sLogEnabled;
    private static String sAppKey;
    private static String sChannel;

    private UMConfigure() {
    }

    /** Turns the SDK's own logging on or off. */
    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** Records the app key and channel; pushSecret may be null when push is not used. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        if (sLogEnabled) {
            Log.i(TAG, "init appKey=" + sAppKey + " channel=" + sChannel + " deviceType=" + deviceType
                    + " pushSecret set=" + (pushSecret != null));
        }
    }
}
