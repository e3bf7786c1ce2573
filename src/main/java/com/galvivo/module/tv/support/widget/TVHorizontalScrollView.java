package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The TV home screen's title strip: a HorizontalScrollView, which moves focus between its titles
 * with the arrow keys and scrolls the focused title into view.
 */
public class TVHorizontalScrollView extends HorizontalScrollView {

    public TVHorizontalScrollView(Context context) {
        super(context);
    }

    public TVHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
