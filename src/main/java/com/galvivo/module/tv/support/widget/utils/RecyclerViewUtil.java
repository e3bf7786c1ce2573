/*
 * Tells whether a child of a grid RecyclerView sits in the grid's last row by summing span sizes
 * rather than counting items, so items wider than one span are handled; any other layout manager
 * gets false.
 */
package com.galvivo.module.tv.support.widget.utils;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {


    //判断焦点所在的view是否在最后一行
    public static boolean isInLastRow(RecyclerView rv, View view) {

        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
            int childPosition = rv.getChildAdapterPosition(view);
            int itemCount = manager.getItemCount();
            // Quick exit: with at least spanCount items after this one, each taking one span or
            // more, the item cannot be in the final row.
            if (childPosition < itemCount - manager.getSpanCount()) {
                return false;
            }
            int totalSpans = 0;
            int items = 0;
            //统计总占位数以及焦点及其之前所占位数总和
            for (int i = 0; i < itemCount; i++) {
                int span = spanSizeLookup.getSpanSize(i);
                totalSpans += span;
                if (i > childPosition) {
                    continue;
                }
                items += spanSizeLookup.getSpanSize(i);
            }
            //余数
            int spanCount = manager.getSpanCount();
            // The last row holds the final remainder spans, or a full row when the total divides
            // evenly, treating rows as packed with no gaps. Example: spanCount 3 and five
            // single-span items give totalSpans 5 and remainder 2, so position 3 (items 4 > 3) is
            // in the last row and position 2 (items 3) is not.
            int remainder = totalSpans % spanCount;
            remainder = remainder == 0 ? spanCount : remainder;
            if (items > totalSpans - remainder) {
                return true;
            }
            return false;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return false;
        }

        return false;
    }
}
