/*
 * Drives a collapsing header inside a CoordinatorLayout. The dependency view with id O2 slides
 * from translationY 0 up to minus its height, its inner view E7 moves along at a scaled rate, and
 * the child is kept directly below it. Vertical nested scrolls move the header before the content
 * on upward scrolls and after it on downward ones. When the drag or fling ends, a Scroller
 * animates the header to whichever end onUserStopDragging picks. isScrolling marks a running snap,
 * so onStopNestedScroll does not start a second one.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;

public class MainScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private View mDependentView;
    private View mView;
    private View mViewPager;

    private Scroller mScroller;
    private Handler mHandler;
    private boolean isScrolling = false;

    public MainScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mHandler = new Handler();
    }

    /**
     * A dimension resource read on each call; it sets both the child's extra offset and the scale
     * of E7's movement.
     */
    private float getCollapsedHeight() {
        return mDependentView.getResources().getDimension(R.dimen.a);
    }

    private float getStartHeight() {
        // The child's translation when the header is fully open. Subtracting it from the child's
        // translation gives the header's current offset.
        return mDependentView.getHeight() + getCollapsedHeight();
    }

    /**
     * Returns false, leaving the fling to the content, when the header is already at 0 or at minus
     * its height. At speeds up to 800, the speed is raised to 800 and the header goes to the
     * nearer end. For example, with height 600 and offset -200, 200 is less than 400, so it
     * animates to 0. Faster flings go to 0 for non-positive velocity and to minus the height
     * otherwise. The duration is 1000000 / speed ms, which is 1250 ms at 800.
     */
    private boolean onUserStopDragging(float velocity) {
        float curSlidingY = mDependentView.getTranslationY();
        float targetSlidingY = -mDependentView.getHeight();

        if (curSlidingY == 0 || curSlidingY == targetSlidingY) {
            return false;
        }

        boolean collapse = false;

        if (Math.abs(velocity) <= 800) {
            velocity = 800;
            collapse = Math.abs(curSlidingY) < Math.abs(curSlidingY - targetSlidingY);
        } else {
            collapse = velocity <= 0;
        }

        if (collapse) {
            targetSlidingY = 0;
        }

        mScroller.startScroll(0, (int) curSlidingY, 0, (int) (targetSlidingY - curSlidingY), (int) (1000000 / Math.abs(velocity)));
        mHandler.post(mFlingRunnable);
        isScrolling = true;

        return true;
    }

    private void setTranslation(float y) {
        // percentage runs from 0 to -1, so E7 moves from 0 to minus twice the collapsed height.
        // For example, height 600, collapsed height 50 and y of -300 give -50.
        float percentage = y / mDependentView.getHeight();
        mDependentView.setTranslationY(y);
        mViewPager.setTranslationY(2 * getCollapsedHeight() * percentage);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is stored on every call, before the id check, so mView is set even for
        // unrelated dependencies.
        mView = child;
        if (dependency == null || dependency.getId() != R.id.O2) {
            return false;
        }
        mDependentView = dependency;
        mViewPager = dependency.findViewById(R.id.E7);
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the child one start height below the header's current offset.
        mView.setTranslationY(getStartHeight() + mDependentView.getTranslationY());
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Only upward content scrolls are taken here. The header moves first and the whole dy is
        // consumed, unless the step would reach minus the height or go past it; then nothing moves
        // and nothing is consumed.
        if (dy < 0) return;
        float destTransY = mView.getTranslationY() - getStartHeight() - dy;
        if (destTransY > -mDependentView.getHeight()) {
            setTranslation(destTransY);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll moves the header, so it opens after the content reaches
        // its top. A step that would reach 0 or go past it is dropped.
        if (dyUnconsumed > 0) return;
        float destTransY = mView.getTranslationY() - getStartHeight() - dyUnconsumed;
        if (destTransY < 0) {
            setTranslation(destTransY);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new nested scroll stops any running snap. The header stays at its last applied offset,
        // and the finger takes over from there.
        mScroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!isScrolling) {
            // A drag that ended without a fling snaps at the minimum speed of 800.
            onUserStopDragging(800);
        }
    }

    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // Applies the scroller's current y on each posted run and reposts itself until the
            // animation ends, then clears isScrolling.
            if (mScroller.computeScrollOffset()) {
                setTranslation(mScroller.getCurrY());
                mHandler.post(this);
            } else {
                isScrolling = false;
            }

        }
    };

}
