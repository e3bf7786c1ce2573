/*
 * Each time the view is attached to a window, its text fades from fully transparent to fully
 * opaque over FADE_DURATION (800 ms).
 */
package com.galvivo.views.widgets.effect_text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * The splash screen's text: it fades in when it is attached to the window.
 */
public class EffectTextView extends TextView {

    private static final long FADE_DURATION = 800;

    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fade runs again on every attach, so a view that is detached and attached again fades
        // in again from transparent.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_DURATION);
        startAnimation(fadeIn);
    }
}
