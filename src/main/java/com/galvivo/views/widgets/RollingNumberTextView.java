package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView showing a number, which can roll up from 0 to the new value. Whole numbers show
 * without decimals, others with two.
 */
public class RollingNumberTextView extends TextView {

    private static final long ROLL_DURATION = 800;

    private ValueAnimator mAnimator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the number; with animate the text counts up to it from 0. */
    public void setNumber(float number, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            setText(format(number, number));
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, number);
        mAnimator.setDuration(ROLL_DURATION);
        mAnimator.addUpdateListener(animation ->
                setText(format((float) animation.getAnimatedValue(), number)));
        mAnimator.start();
    }

    private static String format(float value, float target) {
        if (target == (long) target) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}
