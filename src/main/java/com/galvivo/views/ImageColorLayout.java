package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The coloured backdrop of the TV home's pages: a plain frame for the views laid over it.
 */
public class ImageColorLayout extends FrameLayout {

    public ImageColorLayout(Context context) {
        super(context);
    }

    public ImageColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
