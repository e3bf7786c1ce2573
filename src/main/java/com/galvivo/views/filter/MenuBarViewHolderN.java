/*
 * Menu bar entry variant that uses its own item layout and nests an N-style panel inside the item
 * view.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.ViewGroup;

import com.galvivo.bird.R;

public class MenuBarViewHolderN extends MenuBarViewHolder {

    MenuBarViewHolderN(FilterMenuBarView parent, String groupId, String title) {
        super(parent, groupId, title);
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.B3;
    }

    /**
     * Adds the panel to the container R.id.l3 inside the item layout. That view must exist, or
     * addView fails on null. The panel therefore already has a parent when it is returned.
     */
    @Override
    protected FilterMenuExpandView createExpandView(ViewGroup parent, Context context) {
        FilterMenuExpandViewN expandView = new FilterMenuExpandViewN(context);
        ViewGroup menuContainer = parent.findViewById(R.id.l3);
        menuContainer.addView(expandView);
        return expandView;
    }

}
