/*
 * Launches the app's lock screen activity each time the screen turns off, from a sticky service
 * that holds a screen-off receiver. The app must name the activity through enable first, or start
 * does nothing. The user's setting gates both starting the service and each launch. The receiver
 * is registered in onCreate and removed in onDestroy, so it lives exactly as long as the service.
 */
package com.galvivo.third.screen_lock;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galvivo.utils.GlobalApp;

/**
 * Shows the app's lock screen each time the screen goes off, while the user's setting
 * ({@link ScreenLockHelper}) is on.
 */
public class ScreenLockService extends Service {

    /**
     * Static, so start and the receiver see the activity set by enable; null until enable runs.
     */
    private static Class<? extends Activity> sLockActivity;

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sLockActivity != null && ScreenLockHelper.isEnabled()) {
                Intent lock = new Intent(context, sLockActivity);
                // NEW_TASK is required to start an activity from a non-activity context; the lock
                // screen also stays out of recents.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(lock);
            }
        }
    };

    /** Names the lock screen activity and, if the user's setting is on, starts showing it. */
    public static void enable(Class<? extends Activity> lockActivity) {
        sLockActivity = lockActivity;
        // Checked so that naming the activity does not start the service when the user has turned
        // it off.
        if (ScreenLockHelper.isEnabled()) {
            start();
        }
    }

    static void start() {
        if (sLockActivity != null) {
            Context context = GlobalApp.getAppContext();
            context.startService(new Intent(context, ScreenLockService.class));
        }
    }

    static void stop() {
        Context context = GlobalApp.getAppContext();
        context.stopService(new Intent(context, ScreenLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off broadcasts reach only receivers registered at runtime, so the service must
        // hold this one.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it, and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
