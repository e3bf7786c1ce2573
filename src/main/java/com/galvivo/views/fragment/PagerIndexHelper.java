/*
 * Computes where a tab indicator should sit under a row of tab views and hands the bounds to a
 * callback. A bind method first stores the scroller, canvas, page index and page offset.
 * dispatchIndicatorBounds then reads that state, slides from the current child toward the next one
 * by the offset, and reports a rectangle. Both bind methods write the same position, offset and
 * canvas fields, so the most recent bind decides them for both scrollers.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;

public class PagerIndexHelper {

    /**
     * Set only by bindTitleScroller; when it and viewPagerTitleScroller are both set, one dispatch
     * can report bounds twice, once per scroller.
     */
    private PagerTitleScroller titleScroller;
    private int position;
    private float positionOffset;
    private PagerTitleScroller viewPagerTitleScroller;
    private Canvas canvas;

    // Interpolates the indicator bounds between the current and the next tab by the page offset.
    public void dispatchIndicatorBounds(OnCovertCallback finishCallback) {
        // Without a callback there is nowhere to send the result, so nothing is computed.
        if (finishCallback == null) return;
        if (titleScroller != null) {
            // Any tab with a successor is interpolated and the last tab takes the else branch; a
            // position past the last child reports nothing.
            if (position < titleScroller.getChildCount() - 1) {
                View current = titleScroller.getChildAt(position);
                View next = titleScroller.getChildAt(position + 1);
                // Centres use integer halves of the widths. Example: current at x 0 with width 100
                // gives centre 50, and next at x 100 with width 60 gives 130; with offset 0.5 the
                // centre becomes 90 and the width 80, so left is 50 and right is 130.
                int centerX = (int) (current.getX() + current.getMeasuredWidth() / 2);
                // Top and bottom both use the scroller's height, so the rectangle has zero height
                // and sits on the bottom edge; the receiver decides how thick to draw it.
                int centerY = titleScroller.getMeasuredHeight();
                int nextCenterX = (int) (next.getX() + next.getMeasuredWidth() / 2);

                centerX = (int) (centerX + (nextCenterX - centerX) * positionOffset);

                int width = (int) (current.getMeasuredWidth()
                        + (next.getMeasuredWidth() - current.getMeasuredWidth()) * positionOffset
                );
                int left = centerX - width / 2;
                int right = centerX + width / 2;
                int top = centerY;
                int bottom = centerY;
                finishCallback.onCovertFinished(
                        canvas, left, top, right, bottom
                );

            } else if (position == titleScroller.getChildCount() - 1) {
                // The last tab has no neighbour to move toward, so the offset is ignored and the
                // bounds span the child exactly.
                int left = (int) titleScroller.getChildAt(position).getX();
                int right = (int) (titleScroller.getChildAt(position).getX()
                        + titleScroller.getChildAt(position).getMeasuredWidth()
                );
                int top = titleScroller.getMeasuredHeight();
                int bottom = titleScroller.getMeasuredHeight();
                finishCallback.onCovertFinished(canvas, left, top, right, bottom);
            }
        }
        if (viewPagerTitleScroller != null) {
            // Same calculation as for the first scroller, using the shared position and offset.
            if (position < viewPagerTitleScroller.getChildCount() - 1) {
                View current = viewPagerTitleScroller.getChildAt(position);
                View next = viewPagerTitleScroller.getChildAt(position + 1);
                int centerX = (int) (current.getX() + current.getMeasuredWidth() / 2);
                int centerY = viewPagerTitleScroller.getMeasuredHeight();
                int nextCenterX = (int) (next.getX() + next.getMeasuredWidth() / 2);

                centerX = (int) (centerX + (nextCenterX - centerX) * positionOffset);

                int width = (int) (current.getMeasuredWidth()
                        + (next.getMeasuredWidth() - current.getMeasuredWidth()) * positionOffset
                 );
                 int left = centerX - width / 2;
                 int right = centerX + width / 2;
                 int top = centerY;
                 int bottom = centerY;
                 finishCallback.onCovertFinished(
                         canvas, left, top, right, bottom
                 );

            } else if (position == viewPagerTitleScroller.getChildCount() - 1) {
                int left = (int) viewPagerTitleScroller.getChildAt(position).getX();
                int right = (int) (viewPagerTitleScroller.getChildAt(position).getX()
                        + viewPagerTitleScroller.getChildAt(position).getMeasuredWidth()
                );
                int top = viewPagerTitleScroller.getMeasuredHeight();
                int bottom = viewPagerTitleScroller.getMeasuredHeight();
                finishCallback.onCovertFinished(canvas, left, top, right, bottom);
            }
         }
    }

    /**
     * Stores state for the next dispatch; position is expected to be a child index of this
     * scroller.
     */
    public void bindTitleScroller(PagerTitleScroller titleScroller, Canvas canvas, int position, float positionOffset) {
        this.titleScroller = titleScroller;
        this.position = position;
        this.positionOffset = positionOffset;
        this.canvas = canvas;
    }

    /**
     * Fills the second scroller slot but overwrites the same position, offset and canvas that the
     * first slot uses.
     */
    public void bindViewPagerScroller(PagerTitleScroller titleScroller, Canvas canvas, int position, float positionOffset) {
        this.viewPagerTitleScroller = titleScroller;
        this.position = position;
        this.positionOffset = positionOffset;
        this.canvas = canvas;
    }

    /**
     * Receives the computed edges together with the bound canvas, so the actual drawing happens on
     * the caller's side.
     */
    public interface OnCovertCallback {
        void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom);
    }
}
