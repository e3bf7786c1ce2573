package com.galvivo.views.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told while the top card of a card stack is dragged, when it has been swiped away, and when the
 * stack is empty.
 *
 * @param <T> the type of the stack's items
 */
public interface OnSwipeListener<T> {

    /**
     * The top card moves: ratio runs from 0 (in place) to 1 or -1 (far enough right or left to go),
     * direction is ItemTouchHelper.LEFT or RIGHT (0 when the card is in place).
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /** The card went out to the direction (ItemTouchHelper.LEFT or RIGHT); item is its data. */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    /** The last card went out. */
    void onSwipedClear();
}
