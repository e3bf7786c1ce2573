package com.galvivo.views.list_view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One item view of a list built by an IListViewFactory. The list hands each item its data with
 * setItemData, which keeps it in itemData and lets the subclass show it in bindData.
 */
public abstract class AbsListItemView extends FrameLayout {

    /** The data this item shows, as last handed in by setItemData. */
    protected Object itemData;

    public AbsListItemView(Context context) {
        super(context);
    }

    public void setItemData(Object data) {
        itemData = data;
        bindData(data);
    }

    /** Shows the data. */
    public abstract void bindData(Object data);
}
