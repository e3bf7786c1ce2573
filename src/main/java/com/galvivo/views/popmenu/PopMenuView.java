package com.galvivo.views.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The content of a pop menu: the subclass's menu layout (getMenuLayoutId), whose root holds one
 * item per adapter entry. Tapping an item tells the adapter and closes the menu.
 *
 * @param <T> the type of the menu's entries
 */
public abstract class PopMenuView<T> extends LinearLayout {

    private PopupWindow mPopupWindow;

    public PopMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The menu's layout; its root (a ViewGroup) receives the items. */
    public abstract int getMenuLayoutId();

    /** The menu layout's size and margins in this view; null keeps it wrapping its items. */
    public LinearLayout.LayoutParams getMenuLayoutParams() {
        return null;
    }

    /** Closes the menu. */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    void attach(PopupWindow popupWindow, PopMenuAdapter<T> adapter) {
        mPopupWindow = popupWindow;
        removeAllViews();
        ViewGroup menu = (ViewGroup) LayoutInflater.from(getContext()).inflate(getMenuLayoutId(), this, false);
        LinearLayout.LayoutParams params = getMenuLayoutParams();
        addView(menu, params != null ? params
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<T> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            final int position = i;
            final T data = dataList.get(i);
            View itemView = adapter.createItemView();
            adapter.bindItemView(itemView, data, position);
            itemView.setOnClickListener(v -> {
                adapter.onItemClick(v, data, position);
                dismiss();
            });
            menu.addView(itemView);
        }
    }
}
