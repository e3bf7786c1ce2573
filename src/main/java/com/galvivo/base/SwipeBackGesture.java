package com.galvivo.base;

import android.app.Activity;
import android.view.MotionEvent;

import com.galvivo.utils.utils.DensityUtil;

/**
 * Closes an activity when a drag that starts at the screen's left edge goes right over a third of
 * the screen's width, more sideways than down.
 */
final class SwipeBackGesture {

    private final Activity mActivity;
    private final int mEdge = DensityUtil.dpToPx(24);
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    SwipeBackGesture(Activity activity) {
        mActivity = activity;
    }

    void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = ev.getX() <= mEdge;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                int width = mActivity.getWindow().getDecorView().getWidth();
                if (mTracking && dx > width / 3f && dx > dy) {
                    mActivity.finish();
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            default:
                break;
        }
    }
}
