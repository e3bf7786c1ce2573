package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.views.list_view.AbsListItemView;
import com.galvivo.views.list_view.IListViewFactory;

import java.util.Collections;
import java.util.List;

/**
 * A vertical D-pad list whose rows are made by an IListViewFactory: each row is an AbsListItemView
 * that is handed its entry of the submitted data set. Focus moves between the rows with the arrow
 * keys and the focused row is scrolled into view.
 */
public class TVListRecyclerView extends RecyclerView {

    private IListViewFactory mItemViewFactory;
    private List<?> mDataSets = Collections.emptyList();

    public TVListRecyclerView(Context context) {
        this(context, null);
    }

    public TVListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        setAdapter(new ItemAdapter());
    }

    public void setItemViewFactory(IListViewFactory factory) {
        mItemViewFactory = factory;
        notifyDataSetChanged();
    }

    /** Shows this list; later changes to it show after notifyDataSetChanged. */
    public void submitDataSets(List<?> dataSets) {
        mDataSets = dataSets != null ? dataSets : Collections.emptyList();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(AbsListItemView itemView) {
            super(itemView);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbsListItemView view = mItemViewFactory.createItemView(viewType);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            ((AbsListItemView) holder.itemView).setItemData(mDataSets.get(position));
        }

        @Override
        public int getItemCount() {
            return mItemViewFactory == null ? 0 : mDataSets.size();
        }
    }
}
