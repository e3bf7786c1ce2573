package com.galvivo.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Small view animations: click bounce, fade in/out, horizontal slide and spinning.
 */
public class AnimUtils {

    private static final long CLICK_HALF_DURATION = 100;
    private static final long SLIDE_DURATION = 300;

    /** Shrinks the view to 90% and back, then tells the listener (which may be null). */
    public static void clickAnim(View view, AnimListener listener) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(CLICK_HALF_DURATION)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(CLICK_HALF_DURATION)
                        .withEndAction(() -> {
                            if (listener != null) {
                                listener.onAnimEnd(view);
                            }
                        }).start())
                .start();
    }

    /** The click bounce with nothing to do afterwards. */
    public static void playClickAnim(View view) {
        clickAnim(view, null);
    }

    /** Fades the view in over duration ms, then tells the listener (which may be null). */
    public static void show(View view, long duration, AnimListener listener) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).withEndAction(() -> {
            if (listener != null) {
                listener.onAnimEnd(view);
            }
        }).start();
    }

    /** Fades the view out over duration ms, then tells the listener (which may be null). */
    public static void hide(View view, long duration, AnimListener listener) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            if (listener != null) {
                listener.onAnimEnd(view);
            }
        }).start();
    }

    /** Slides the view horizontally from fromX to toX pixels of translation. */
    public static void translationX(View view, int fromX, int toX) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX).setDuration(SLIDE_DURATION).start();
    }

    /** Spins the image around its centre, one turn per turnDuration ms, endlessly when repeat is set. */
    public static void startRotate(ImageView view, long turnDuration, boolean repeat) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(turnDuration);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(repeat ? Animation.INFINITE : 0);
        view.startAnimation(rotate);
    }

    /** Stops an animation started with startRotate. */
    public static void stopAnim(View view) {
        view.clearAnimation();
    }

    /** Told when an animation of this class ends. */
    public abstract static class AnimListener {
        /** Called on the main thread once the animation of view has ended. */
        public void onAnimEnd(View view) {
        }
    }
}
