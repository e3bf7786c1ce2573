package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of rawCount columns, row after row. Every cell is one column
 * wide and gridRate times as tall as it is wide (0.5 gives cells half as tall as wide); with no
 * rate the children keep their own heights and each row is as tall as its tallest child.
 */
public class CustomGridView extends ViewGroup {

    private int mRawCount = 1;
    private float mGridRate;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The number of columns (at least 1). */
    public void setRawCount(int rawCount) {
        mRawCount = Math.max(1, rawCount);
        requestLayout();
    }

    /** Cell height divided by cell width. */
    public void setGridRate(float gridRate) {
        mGridRate = gridRate;
        requestLayout();
    }

    /** Removes every cell. */
    public void clearItems() {
        removeAllViews();
    }

    private int cellWidth(int width) {
        return (width - getPaddingLeft() - getPaddingRight()) / mRawCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, cellWidth(width));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = mGridRate > 0
                ? MeasureSpec.makeMeasureSpec((int) (cellWidth * mGridRate), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == mRawCount) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth(r - l);
        int y = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int x = getPaddingLeft() + column * cellWidth;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == mRawCount) {
                y += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
