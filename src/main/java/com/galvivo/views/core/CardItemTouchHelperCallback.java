/*
 * ItemTouchHelper asks getMovementFlags which cards may move, passes drags to onChildDraw and a
 * finished swipe to onSwiped, while toLeft and toRight animate the same exit by hand. Both paths
 * end in removeCard, which removes the item in place from the list given to the constructor, tells
 * the adapter by position, then tells the listener.
 */
package com.galvivo.views.core;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lets the top card of a stack (laid out by CardLayoutManager) be swiped out left or right. A
 * swiped card's item is removed from the list the stack shows, and the listener is told.
 * toLeft/toRight throw the top card out as if it had been swiped.
 *
 * @param <T> the type of the stack's items
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Milliseconds the thrown card takes to slide one RecyclerView width out.
     */
    private static final long THROW_DURATION = 300;

    private final RecyclerView.Adapter<?> mAdapter;
    private final List<T> mData;
    private OnSwipeListener<T> mListener;

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter<?> adapter, @NonNull List<T> data) {
        mAdapter = adapter;
        mData = data;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        mListener = listener;
    }

    /** Throws the top card out to the left. */
    public void toLeft(RecyclerView recyclerView) {
        throwTopCard(recyclerView, ItemTouchHelper.LEFT);
    }

    /** Throws the top card out to the right. */
    public void toRight(RecyclerView recyclerView) {
        throwTopCard(recyclerView, ItemTouchHelper.RIGHT);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the card at adapter position 0, the top of the stack, may be swiped; every other
        // card gets no flags and stays put.
        int swipeFlags = viewHolder.getAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Cards are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        removeCard(viewHolder, direction);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mListener != null) {
            // Example: a 1000 px wide list with a swipe threshold of 0.5 gives 500; a dX of 250
            // reports 0.5, and a dX of -800 is clamped to -1.
            float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
            // A zero-width list gives a threshold of 0, so the ratio is 0 rather than a division
            // by zero.
            float ratio = threshold > 0 ? Math.max(-1f, Math.min(1f, dX / threshold)) : 0f;
            int direction = dX > 0 ? ItemTouchHelper.RIGHT : dX < 0 ? ItemTouchHelper.LEFT : 0;
            mListener.onSwiping(viewHolder, ratio, direction);
        }
    }

    private void throwTopCard(RecyclerView recyclerView, int direction) {
        // Nothing happens when the top card has no view holder, as on an empty stack.
        RecyclerView.ViewHolder top = recyclerView.findViewHolderForAdapterPosition(0);
        if (top == null) {
            return;
        }
        View card = top.itemView;
        float distance = recyclerView.getWidth() * (direction == ItemTouchHelper.LEFT ? -1f : 1f);
        card.animate().translationX(distance).setDuration(THROW_DURATION).withEndAction(() -> {
            // The translation is reset before removal so that the recycled view does not come back
            // off screen.
            card.setTranslationX(0f);
            removeCard(top, direction);
        }).start();
    }

    private void removeCard(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Skips a holder no longer bound (position -1) or a list already shorter, such as on a
        // second removal of the same card.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        T item = mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        if (mListener != null) {
            mListener.onSwiped(viewHolder, item, direction);
            // onSwipedClear follows the last card's onSwiped, and only when a listener is set.
            if (mData.isEmpty()) {
                mListener.onSwipedClear();
            }
        }
    }
}
