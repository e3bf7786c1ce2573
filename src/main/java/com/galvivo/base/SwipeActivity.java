package com.galvivo.base;

import android.view.MotionEvent;

/**
 * A plain screen that closes when swiped right from the left edge.
 */
public abstract class SwipeActivity extends BaseActivity {

    private final SwipeBackGesture mSwipeBack = new SwipeBackGesture(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeBack.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
