package com.galvivo.views.widgets;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

/**
 * The app's short message toast: shows the message as a short toast on the main thread, whichever
 * thread calls it.
 */
public final class CommonToast {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private CommonToast() {
    }

    public static void showToast(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(GlobalApp.getAppContext(), message, Toast.LENGTH_SHORT).show());
        }
    }
}
