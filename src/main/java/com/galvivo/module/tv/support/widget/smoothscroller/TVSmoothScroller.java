package com.galvivo.module.tv.support.widget.smoothscroller;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller of the TV grids (TVGridLayoutManager): scrolls until the target item is in
 * view.
 */
public class TVSmoothScroller extends LinearSmoothScroller {

    public TVSmoothScroller(Context context) {
        super(context);
    }
}
