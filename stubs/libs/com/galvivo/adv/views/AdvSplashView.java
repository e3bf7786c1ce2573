// Stand-in for the ad service's com.galvivo.adv.views.AdvSplashView, written for this project: the
// ad service behind the app is not rebuilt. There is no splash ad, so load() ends the splash at once.
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The splash screen's ad. */
public class AdvSplashView extends FrameLayout {

    /** How the splash ad ended: skipped by the user, or shown to its end. */
    public interface OnSplashEventListener {

        void onSkip();

        void onFinish();
    }

    private OnSplashEventListener listener;

    public AdvSplashView(Context context) {
        super(context);
    }

    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSplashEventListener(OnSplashEventListener listener) {
        this.listener = listener;
    }

    /** Loads the splash ad; with none to show, the splash is finished right away. */
    public void load() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
