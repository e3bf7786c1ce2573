/*
 * Extends the card list with appending, announcing only the new rows so existing ones are not
 * rebound.
 */
package com.galvivo.adapter;

import android.content.Context;

import com.galvivo.adapter.core.CardItemData;

import java.util.List;

/**
 * A card list that grows: addData appends items at its end.
 */
public class RecyclerListAdapter extends RecyclerAdapter {

    protected final Context mContext;

    public RecyclerListAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<CardItemData> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The old size is the index of the first new item: 5 items plus 3 added announces rows 5
        // to 7.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
