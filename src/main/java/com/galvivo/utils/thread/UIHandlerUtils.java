package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared Handler of the main (UI) thread.
 */
public class UIHandlerUtils extends Handler {

    private static final UIHandlerUtils INSTANCE = new UIHandlerUtils();

    private UIHandlerUtils() {
        super(Looper.getMainLooper());
    }

    public static UIHandlerUtils getInstance() {
        return INSTANCE;
    }

    /** Runs the task at once when already on the UI thread, otherwise posts it there. */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
