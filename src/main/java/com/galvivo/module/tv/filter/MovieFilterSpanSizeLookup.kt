/*
 * Alternates span widths by position. Even positions take 2 spans and odd positions take 3,
 * measured against the grid's span count.
 */
package com.galvivo.module.tv.filter

import androidx.recyclerview.widget.GridLayoutManager

class MovieFilterSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        if (position % 2 == 0) {
            return 2
        }
        return 3
    }
}
