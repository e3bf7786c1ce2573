/*
 * Variant panel that adds each item view with the container's default layout parameters and uses
 * its own layout.
 */
package com.galvivo.views.filter;

import android.content.Context;

import com.galvivo.bird.R;

public class FilterMenuExpandViewTv extends FilterMenuExpandView {
    public FilterMenuExpandViewTv(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.u1;
    }

    @Override
    public void notifyDataSetChanged() {
        viewHolder.gridContainer.removeAllViews();
        for (int i = 0; i < dataSet.size(); i++) {
            dataSet.get(i).setExpandView(this);
            viewHolder.gridContainer.addView(dataSet.get(i).itemView);
        }
    }
}
