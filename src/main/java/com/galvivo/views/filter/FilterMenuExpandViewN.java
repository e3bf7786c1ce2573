/*
 * Variant panel whose items are stacked as full-width rows of fixed height DP * 26, with DP * 7
 * above and below each. For example, each item takes 40 DP units of space.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvivo.bird.R;

public class FilterMenuExpandViewN extends FilterMenuExpandView {

    public FilterMenuExpandViewN(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.t1;
    }

    @Override
    public void notifyDataSetChanged() {
        viewHolder.gridContainer.removeAllViews();
        for (int i = 0; i < dataSet.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DP * 26);
            params.topMargin = params.bottomMargin = DP * 7;
            dataSet.get(i).setExpandView(this);
            viewHolder.gridContainer.addView(dataSet.get(i).itemView, params);
        }
    }
}
