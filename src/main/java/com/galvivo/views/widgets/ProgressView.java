/*
 * Fills the whole view with the track colour, then paints the progress part over it from the left
 * edge. setPercent stores the value and invalidates, and drawing uses the current width each time.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar: the part up to the percent (0 to 1) is filled over the track.
 */
public class ProgressView extends View {

    private static final int COLOR_TRACK = Color.parseColor("#FFE0E0E0");
    private static final int COLOR_PROGRESS = Color.parseColor("#FFFF6D00");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPercent;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(float percent) {
        // Clamped, so the filled part never runs past either end of the bar.
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(COLOR_TRACK);
        // The track covers the full view; the progress rectangle is drawn on top of it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(COLOR_PROGRESS);
        // Example: width 200 at percent 0.3 fills 60 px from the left.
        canvas.drawRect(0, 0, getWidth() * mPercent, getHeight(), mPaint);
    }
}
