package com.galvivo.base;

import android.view.MotionEvent;

/**
 * A screen hosting fragments that closes when swiped right from the left edge, unless the swipe is
 * turned off.
 */
public abstract class SwipeFragmentActivity extends BaseFragmentActivity {

    private final SwipeBackGesture mSwipeBack = new SwipeBackGesture(this);
    private boolean mSwipeEnabled = true;

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeEnabled) {
            mSwipeBack.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
