package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A carousel of cards: a ViewPager whose pages the InfiniteCarouseAdapter makes from the data
 * sets. In infinite mode it turns past the last item to the first; with an interval it turns to
 * the next page by itself every interval milliseconds. With scaling, the pages beside the current
 * one are shrunk to the page scale; padding lets them show at the sides.
 */
public class InfiniteCarouseView extends FrameLayout {

    private final CarouseViewPager mViewPager;
    private InfiniteCarouseAdapter mAdapter;
    private boolean mInfinite;
    private boolean mScaleEnabled;
    private float mPageScale = 0.9f;
    private int mInterval = -1;
    private final Runnable mAutoTurn = () -> nextView(true);

    public InfiniteCarouseView(Context context) {
        this(context, null);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        mViewPager = new CarouseViewPager(context);
        mViewPager.setClipToPadding(false);
        mViewPager.setClipChildren(false);
        mViewPager.setOffscreenPageLimit(2);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mAdapter != null) {
                    mAdapter.dispatchSelected(position);
                }
                scheduleAutoTurn();
            }
        });
        mViewPager.setPageTransformer(false, this::transformPage);
    }

    public CarouseViewPager getViewPager() {
        return mViewPager;
    }

    public void enableInfinite(boolean infinite) {
        mInfinite = infinite;
        if (mAdapter != null) {
            mAdapter.setInfinite(infinite);
        }
    }

    public void enableScale(boolean enable) {
        mScaleEnabled = enable;
    }

    public void setPageScale(float pageScale) {
        mPageScale = pageScale;
    }

    /** The gap between pages in pixels; negative lets the pages overlap. */
    public void setPageMargin(int margin) {
        mViewPager.setPageMargin(margin);
    }

    /** The room in pixels left and right of the current page, where its neighbours show. */
    public void setPagePadding(int padding) {
        mViewPager.setPadding(padding, 0, padding, 0);
    }

    public void setCarouseAdapter(InfiniteCarouseAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setInfinite(mInfinite);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Shows the items from the first; interval is the auto-turn time in milliseconds, 0 or less
     * for none.
     */
    public void setDataSets(List<Object> dataSets, int interval) {
        mInterval = interval;
        mAdapter.setDataSets(dataSets);
        int start = 0;
        if (mAdapter.isLooping()) {
            int middle = InfiniteCarouseAdapter.INFINITE_COUNT / 2;
            start = middle - middle % mAdapter.getRealCount();
        }
        int before = mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(start, false);
        if (before == start) {
            // No page change, so the pager reports no selection: report the first item here.
            mAdapter.dispatchSelected(start);
        }
        scheduleAutoTurn();
    }

    /** Turns to the next page; past the last item the carousel starts over. */
    public void nextView(boolean smooth) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int next = mViewPager.getCurrentItem() + 1;
        if (next >= mAdapter.getCount()) {
            next = 0;
        }
        mViewPager.setCurrentItem(next, smooth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoTurn);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoTurn() {
        removeCallbacks(mAutoTurn);
        if (mInterval > 0 && mAdapter != null && mAdapter.getRealCount() > 1) {
            postDelayed(mAutoTurn, mInterval);
        }
    }

    private void transformPage(@NonNull View page, float position) {
        if (!mScaleEnabled) {
            return;
        }
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        float offset = clientWidth > 0 ? position - (float) mViewPager.getPaddingLeft() / clientWidth : position;
        float distance = Math.min(1f, Math.abs(offset));
        float scale = 1f - (1f - mPageScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
