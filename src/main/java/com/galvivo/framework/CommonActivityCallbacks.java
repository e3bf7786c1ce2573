/*
 * Logs, through DLog under one tag, each activity being created, started, resumed, paused, stopped
 * and destroyed, as the activity's simple class name followed by the step. Saving instance state
 * is received but not logged.
 */
package com.galvivo.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvivo.utils.debug.DLog;

/**
 * Logs each activity's passage through its lifecycle (when DLog is enabled).
 */
public class CommonActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycle";

    /**
     * A class named Foo reaching onResume yields the line "Foo resumed"; each callback differs
     * only in the step word.
     */
    private static void log(Activity activity, String state) {
        DLog.d(TAG, activity.getClass().getSimpleName() + " " + state);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
