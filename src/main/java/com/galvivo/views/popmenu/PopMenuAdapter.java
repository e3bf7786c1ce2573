package com.galvivo.views.popmenu;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes and binds the items of a pop menu, one per entry of its data list, and is told which one
 * was tapped.
 *
 * @param <T> the type of the menu's entries
 */
public abstract class PopMenuAdapter<T> {

    private final List<T> mDataList = new ArrayList<>();

    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** A new, unbound item view. */
    public abstract View createItemView();

    /** Shows the entry at the position in the item view. */
    public abstract void bindItemView(View itemView, T data, int position);

    /** The item of the entry at the position was tapped. */
    public abstract void onItemClick(View itemView, T data, int position);
}
