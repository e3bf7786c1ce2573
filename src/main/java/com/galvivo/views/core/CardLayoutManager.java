package com.galvivo.views.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first cards of a RecyclerView out as a stack, each one centred: the first card on top
 * at full size, the next ones behind it, each a little smaller and lower. The ItemTouchHelper
 * attached to the same RecyclerView swipes the top card out.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /** How many cards are laid out; the ones behind the first are drawn smaller and lower. */
    private static final int SHOW_COUNT = 3;
    private static final float SCALE_STEP = 0.05f;
    private static final float TRANSLATE_STEP_DP = 12f;

    /** The top card's view, null while the stack is empty. */
    public View mFristView;

    private final RecyclerView mRecyclerView;

    public CardLayoutManager(@NonNull RecyclerView recyclerView, @NonNull ItemTouchHelper touchHelper) {
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mFristView = null;
        int count = Math.min(getItemCount(), SHOW_COUNT);
        float step = TRANSLATE_STEP_DP * mRecyclerView.getResources().getDisplayMetrics().density;
        // Added from the back to the front, so the first card is drawn on top.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view));
            float scale = 1f - position * SCALE_STEP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * step);
            if (position == 0) {
                mFristView = view;
            }
        }
    }
}
