/*
 * Draws the dots straight onto the canvas in onDraw, with no child views. Both setters only store
 * a value and invalidate, so either can be called in any order. The next draw uses the latest
 * values of both.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred: one dot per page (setMaxIndex), the current page's dot
 * (setCurrentIndex, 0-based) filled white and the others grey.
 */
public class CustomIndexDotView extends View {

    private static final int COLOR_CURRENT = Color.WHITE;
    private static final int COLOR_OTHER = Color.parseColor("#80FFFFFF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number of dots, not an index; 0 or less draws nothing.
     */
    private int mMaxIndex;
    /**
     * Not range-checked; a value outside 0 to mMaxIndex-1 matches no dot, so every dot is drawn
     * grey.
     */
    private int mCurrentIndex;

    public CustomIndexDotView(Context context) {
        super(context);
    }

    public CustomIndexDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomIndexDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxIndex(int maxIndex) {
        mMaxIndex = maxIndex;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaxIndex <= 0) {
            return;
        }
        // Dot size follows the view height: each dot's diameter is the full height, and centres
        // are 4 radii apart. Example: height 10, width 100, 3 dots gives radius 5 and step 20.
        // Then start = (100 - 40) / 2 = 30, so the centres sit at 30, 50 and 70, centred on 50.
        float radius = getHeight() / 2f;
        float step = radius * 4;
        float start = (getWidth() - step * (mMaxIndex - 1)) / 2f;
        for (int i = 0; i < mMaxIndex; i++) {
            mPaint.setColor(i == mCurrentIndex ? COLOR_CURRENT : COLOR_OTHER);
            // The centre's y equals the radius, so each dot touches the top and bottom edges.
            canvas.drawCircle(start + i * step, radius, radius, mPaint);
        }
    }
}
