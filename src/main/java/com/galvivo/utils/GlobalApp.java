package com.galvivo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * Application-wide holder of the Application, its context and resources, the debug mode and the main activity.
 */
public class GlobalApp {

    /** Set by the application once its start-up configuration is in place. */
    public static boolean initialized;

    /** The main (tab) activity, set when it is created. */
    public static Activity mainActivity;

    private static Application application;
    private static boolean debugMode;

    /** To be called by the Application when it starts, before anything reads the context. */
    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Resources getAppResources() {
        return application.getResources();
    }

    public static String getResString(int resId) {
        return application.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public static int getInteger(int resId) {
        return application.getResources().getInteger(resId);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
