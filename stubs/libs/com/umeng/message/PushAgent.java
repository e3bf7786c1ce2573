// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent, written for this project (the
// real SDK is not available from the registry). Umeng's push service cannot be reached here:
// settings are kept, and every registration reports failure through its callback.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Entry point of Umeng push: registration, notification click handling and start-up report. */
public class PushAgent {
    /** Error code reported when the push service cannot be reached. */
    private static final String ERROR_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String resourcePackageName;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        resourcePackageName = context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Package whose R holds the SDK's notification resources. */
    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /** Registers the device for push; the callback is told, on the main thread, that it failed. */
    public void register(final IUmengRegisterCallback callback) {
        mainHandler.post(() -> callback.onFailure(ERROR_SERVICE_UNAVAILABLE,
                "Umeng push service cannot be reached"));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** Reports the app start; only logged, as the service cannot be reached. */
    public void onAppStart() {
        Log.d(TAG, "onAppStart (not sent, push service unreachable), resources from " + resourcePackageName);
    }
}
