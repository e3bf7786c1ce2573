package com.galvivo.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks coming within half a second of the last one handled.
 */
public abstract class OnClickFilteListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickFiltered(v);
    }

    /** A click that passed the filter. */
    public abstract void onClickFiltered(View v);
}
