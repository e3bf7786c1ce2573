/*
 * A grid layout manager that keeps all of GridLayoutManager's layout behaviour and changes only
 * how a smooth scroll to an adapter position is run, handing it to a TVSmoothScroller.
 */
package com.galvivo.module.tv.support.widget.smoothscroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TVGridLayoutManager extends GridLayoutManager {

    public TVGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public TVGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public TVGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for each request and given the target before startSmoothScroll
        // begins it; the state argument is not used.
        TVSmoothScroller tvSmoothScroller = new TVSmoothScroller(recyclerView.getContext());
        tvSmoothScroller.setTargetPosition(position);
        startSmoothScroll(tvSmoothScroller);
    }
}
