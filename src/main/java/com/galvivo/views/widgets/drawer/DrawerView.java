package com.galvivo.views.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.bird.R;

/**
 * A panel that slides up and down by its own height. Its content is either UP or DOWN:
 * openDrawer moves it UP and closeDrawer moves it DOWN, each with an animation, and then tells the
 * listener. A drawer at the bottom (the default) is shown when UP and slid out below when DOWN; a
 * drawer at the top (drawerGravity="top") is slid out above when UP and shown when DOWN. It
 * starts DOWN.
 */
public class DrawerView extends FrameLayout {

    public enum STATE {
        UP, DOWN
    }

    /** Called once the drawer has been laid out with its height. */
    public interface OnMeasureCompleteListener {
        void onMeasureComplete();
    }

    private static final int GRAVITY_TOP = 1;

    /** True while the content is DOWN (or moving there). */
    public boolean j = true;

    private final boolean mFromTop;
    private STATE mState = STATE.DOWN;
    private int mAnimTime = 300;
    private boolean mMeasured;
    private ObjectAnimator mAnimator;
    private OnMeasureCompleteListener mMeasureListener;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawerView);
        mFromTop = ta.getInt(R.styleable.DrawerView_drawerGravity, 0) == GRAVITY_TOP;
        ta.recycle();
    }

    public STATE getState() {
        return mState;
    }

    /** The animation time in milliseconds. */
    public void setAnimTime(int animTime) {
        mAnimTime = animTime;
    }

    /** Whether the drawer has been laid out with its height yet. */
    public boolean g() {
        return mMeasured;
    }

    /** Whether the content is still moving to its state. */
    public boolean isAnimating() {
        return mAnimator != null;
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        mMeasureListener = listener;
    }

    /** Puts the content in the state at once, without animation or callback. */
    public void setStateInstant(STATE state) {
        cancelAnimation();
        setState(state);
        setTranslationY(translationFor(state));
    }

    /** Moves the content UP; the listener (may be null) is told when it is there. */
    public void openDrawer(DrawerListener listener) {
        moveTo(STATE.UP, listener);
    }

    /** Moves the content DOWN; the listener (may be null) is told when it is there. */
    public void closeDrawer(DrawerListener listener) {
        moveTo(STATE.DOWN, listener);
    }

    /** Puts the content back in place for the current state after the drawer's size changed. */
    public void resize() {
        if (mAnimator == null) {
            setTranslationY(translationFor(mState));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resize();
        if (!mMeasured && getHeight() > 0) {
            mMeasured = true;
            if (mMeasureListener != null) {
                mMeasureListener.onMeasureComplete();
            }
        }
    }

    private void moveTo(STATE state, DrawerListener listener) {
        cancelAnimation();
        setState(state);
        mAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), translationFor(state));
        mAnimator.setDuration(mAnimTime);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (listener == null) {
                    return;
                }
                if (state == STATE.UP) {
                    listener.onDrawerOpened(DrawerView.this);
                } else {
                    listener.onDrawerClosed(DrawerView.this);
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setState(STATE state) {
        mState = state;
        j = state == STATE.DOWN;
    }

    private float translationFor(STATE state) {
        if (mFromTop) {
            return state == STATE.UP ? -getHeight() : 0;
        }
        return state == STATE.UP ? 0 : getHeight();
    }
}
