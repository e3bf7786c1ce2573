/*
 * Measures and places children in two passes that must agree. onMeasure finds the line breaks to
 * compute the size, and onLayout repeats the same break rule to place each child. Every child
 * needs MarginLayoutParams, since both passes cast to it, and the four layout-param overrides
 * guarantee that. GONE children take no space in either pass.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit,
 * like words in a paragraph. Children's margins are kept.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unbounded width, everything goes on one line and the width is the sum of the
        // children's widths.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // The usable line width: the measured width minus horizontal padding.
        int maxLine = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole width with nothing counted as used. As a
            // result, a child's size does not depend on its place in the line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 check stops a child wider than the line from leaving an empty line above
            // it; that child sits alone on its own line. Example: maxLine 100 and widths 60, 50,
            // 30. The 60 goes first; 60 + 50 = 110 > 100 wraps the 50; then 50 + 30 = 80 fits on
            // that second line.
            if (!unbounded && x > 0 && x + w > maxLine) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // Tracks the longest line so far; in the example above that is 80.
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // Under an exact or at-most width, resolveSize caps or replaces the wanted width; when
        // unbounded it is used as is.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight()
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height is the earlier full lines plus the last line's height, which was not yet added
        // inside the loop.
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here maxLine is a right-edge coordinate in the view, not a width. Because x starts at
        // the left padding, x + w > maxLine is the same test as in onMeasure.
        int maxLine = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > left padding is the same guard as x > 0 in onMeasure, so an oversized child
            // still starts its own line.
            if (x > getPaddingLeft() && x + w > maxLine) {
                y += lineHeight;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // Margins are applied inside the child's slot, which is w wide including both margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other param types makes addView convert them through generateLayoutParams, so
        // the casts above never fail.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when present; plain params get zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_margin attributes from XML so margins set in layouts take effect.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
