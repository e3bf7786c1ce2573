/*
 * Keeps a horizontal row of PagerTitleView children in step with the ViewPager it listens to.
 * onPageSelected marks one title as selected and sets its progress to 1 and every other title's to
 * 0. onPageScrolled splits the progress between the page being left and the next one. Both record
 * the position and offset and call invalidate, so dispatchDraw hands the latest position, offset
 * and scroll state to the indicator listener after the titles are drawn. Every child must be a
 * PagerTitleView, because both callbacks cast each child.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The row of tab titles of a pager. It follows the pager: each PagerTitleView hears when its page
 * is selected and how near the pager is to it, and after each draw the listener draws the
 * indicator over the row.
 */
public class PagerTitleScroller extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Draws the page indicator over the titles. */
    public interface OnIndexDrawListener {
        void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int scrollState);
    }

    private OnIndexDrawListener mOnIndexDrawListener;
    private int mPosition;
    private float mOffset;
    private int mScrollState;

    public PagerTitleScroller(Context context) {
        this(context, null);
    }

    public PagerTitleScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnIndexDrawListener(OnIndexDrawListener listener) {
        mOnIndexDrawListener = listener;
    }

    /** Shows these titles, the one at position selected. */
    public void setTitleViews(Iterable<? extends PagerTitleView> titleViews, int position) {
        removeAllViews();
        for (PagerTitleView titleView : titleViews) {
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Clearing the offset makes the indicator sit exactly on the selected title until the next
        // scroll reports a new one.
        mOffset = 0;
        onPageSelected(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PagerTitleView && ((PagerTitleView) child).getMeasureWidthPercent() > 0) {
                // The width is a share of the row's own width: a row of 1080 px and a share of
                // 0.25 give 270 px. It is set before super.onMeasure, so the LinearLayout measures
                // the title at that width.
                child.getLayoutParams().width = (int) (width * ((PagerTitleView) child).getMeasureWidthPercent());
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no titles there is nothing to point at, so the indicator is not drawn.
        if (mOnIndexDrawListener != null && getChildCount() > 0) {
            mOnIndexDrawListener.onIndexDraw(this, canvas, mPosition, mOffset, mScrollState);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        for (int i = 0; i < getChildCount(); i++) {
            // At position 2 with an offset of 0.3, title 2 gets 0.7 and title 3 gets 0.3, and all
            // other titles get 0, so the two shares add up to 1.
            float progress = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((PagerTitleView) getChildAt(i)).onScrolling(progress);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            PagerTitleView titleView = (PagerTitleView) getChildAt(i);
            titleView.onPageSelected(i == position, titleView.getPagerTag());
            // This resets any progress left over from a scroll, so only the selected title reads
            // as fully reached.
            titleView.onScrolling(i == position ? 1 : 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
