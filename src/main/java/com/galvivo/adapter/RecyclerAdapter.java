/*
 * Drives a RecyclerView of cards: each item's type picks the card view the factory makes, with an
 * empty card as fallback, and each bind stamps the item's position before handing it to its card.
 * Factory and listener are read only when holders are created, so set them first.
 */
package com.galvivo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The card list: asks the factory for the card of each item's type and binds the item to it. The
 * events that the cards post go to the listener.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CardViewHolder> {

    protected List<CardItemData> mData = new ArrayList<>();
    private ICardItemFactory mFactory;
    private AbsCardItemView.OnCardEventListener mOnCardEventListener;

    public void setFactory(ICardItemFactory factory) {
        mFactory = factory;
    }

    public void setOnCardEventListener(AbsCardItemView.OnCardEventListener listener) {
        mOnCardEventListener = listener;
    }

    public List<CardItemData> getData() {
        return mData;
    }

    public void setData(List<CardItemData> data) {
        // A null list becomes a new empty one, so getItemCount never meets null; a non-null list
        // is kept itself, not copied.
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the item's type as view type makes RecyclerView recycle a holder only into items
        // of the same card type.
        return mData.get(position).type;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A missing factory and a factory returning null both end in an EmptyCardImpl, so every
        // holder gets a view.
        ICardItemView card = mFactory != null ? mFactory.createItemView(parent.getContext(), viewType) : null;
        if (card == null) {
            card = new EmptyCardImpl(parent.getContext());
        }
        // Only AbsCardItemView cards can post events, and a listener set later never reaches cards
        // already created.
        if (card instanceof AbsCardItemView) {
            ((AbsCardItemView) card).setOnCardEventListener(mOnCardEventListener);
        }
        CardViewHolder holder = new CardViewHolder((View) card);
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CardItemData item = mData.get(position);
        // Refreshed on each bind because inserts and removals shift items to new positions.
        item.position = position;
        ((ICardItemView) holder.itemView).bindData(item);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
