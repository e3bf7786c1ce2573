/*
 * Caps the height at measure time only: onMeasure rewrites the height spec before FrameLayout
 * measures the children. The cap is fixed in the constructor and cannot change later.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.bird.R;

/**
 * A FrameLayout that is never taller than its maximum height: the layout's maxLayoutHeight, or
 * 60% of the screen height when the layout gives none.
 */
public class MaxHeightLayout extends FrameLayout {

    private final int mMaxHeight;

    public MaxHeightLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
        // Fallback example: a screen 2000 px tall gives a cap of 1200 px.
        mMaxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightLayout_maxLayoutHeight,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.6f));
        // Releases the TypedArray after reading, as the platform requires.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded height, or any bound above the cap, becomes AT_MOST the cap. An EXACTLY
        // spec larger than the cap therefore stops forcing that size, and the frame wraps its
        // content up to the cap. Smaller exact or at-most bounds pass through unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
