/*
 * Menu bar entry for television layouts. It uses its own item layout, nests a Tv-style panel
 * inside the item, and adds a secondary label.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;

public class MenuBarViewHolderTv extends MenuBarViewHolder {


    MenuBarViewHolderTv(FilterMenuBarView parent, String groupId, String title) {
        super(parent, groupId, title);
        // Set after super() so the constructor's setup is finished. The bar item itself then
        // cannot take focus.
        itemView.setFocusable(false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.C3;
    }

    @Override
    protected FilterMenuExpandView createExpandView(ViewGroup parent, Context context) {
        FilterMenuExpandViewTv expandView = new FilterMenuExpandViewTv(context);
        ViewGroup menuContainer = parent.findViewById(R.id.l3);
        menuContainer.addView(expandView);
        return expandView;
    }

    /**
     * Requires R.id.d7 in the item layout, since the result is cast and used without a null check.
     */
    public void setLabel(String label) {
        ((TextView) itemView.findViewById(R.id.d7)).setText(label);
    }

}
