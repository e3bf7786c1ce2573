/*
 * A single repeating animator drives the two balls. start() makes the view visible and builds it
 * once; each update stores its 0 to 1 value in mFraction and redraws, and onDraw places the balls
 * at mirrored spots on one line from that value. mAnimator is non-null only while the motion runs;
 * stop() and a detach from the window both cancel and clear it.
 */
package com.galvivo.views.widgets.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading indicator of two balls that swap places over and over. start() shows it and starts
 * the motion; stop() ends the motion and hides it.
 */
public class DYLoadingView extends View {

    private static final int COLOR_LEFT = Color.parseColor("#FFFF3366");
    private static final int COLOR_RIGHT = Color.parseColor("#FF33CCFF");
    private static final long CYCLE = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public DYLoadingView(Context context) {
        super(context);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        setVisibility(VISIBLE);
        // A second start() only shows the view again and never creates a second animator.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs the value 0 to 1 and then back to 1 to 0, so the balls swap places in 600
        // ms and return in the next 600 ms.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // Clearing the field lets the next start() build a new animator.
            mAnimator.cancel();
            mAnimator = null;
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the redraws once the view is off screen; the visibility is left as it was, and
        // start() builds a new animator.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 200x60 view the radius is min(50, 30) = 30, the two ends are x = 70 and x = 130,
        // the centre line is y = 30, and each ball has radius 24.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float left = getWidth() / 2f - radius;
        float right = getWidth() / 2f + radius;
        float cy = getHeight() / 2f;
        // At fraction 0 the first ball is at the left end and the second at the right end; at 1
        // they have swapped, and at 0.5 both are at x = 100.
        float leftX = left + (right - left) * mFraction;
        float rightX = right - (right - left) * mFraction;
        // The right ball is drawn first, so the left one covers it where they overlap.
        mPaint.setColor(COLOR_RIGHT);
        canvas.drawCircle(rightX, cy, radius * 0.8f, mPaint);
        mPaint.setColor(COLOR_LEFT);
        canvas.drawCircle(leftX, cy, radius * 0.8f, mPaint);
    }
}
