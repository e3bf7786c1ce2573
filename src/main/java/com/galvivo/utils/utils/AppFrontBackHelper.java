package com.galvivo.utils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells a listener when the app comes to the foreground (first activity started) and goes to the background (last one stopped).
 */
public class AppFrontBackHelper {

    private static final AppFrontBackHelper INSTANCE = new AppFrontBackHelper();

    private OnAppStatusListener listener;
    private int startedActivities;

    public static AppFrontBackHelper getInstance() {
        return INSTANCE;
    }

    /** Starts watching the application's activities; the listener gets each front/back switch. */
    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (startedActivities == 1) {
                    AppFrontBackHelper.this.listener.onAppFront(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    AppFrontBackHelper.this.listener.onAppBack(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Receives the app's switches between foreground and background. */
    public interface OnAppStatusListener {
        /** The app came to the foreground with this activity on top. */
        void onAppFront(Activity topActivity);

        /** The app went to the background; this activity was the last one visible. */
        void onAppBack(Activity topActivity);
    }
}
