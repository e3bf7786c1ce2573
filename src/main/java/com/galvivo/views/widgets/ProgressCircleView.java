/*
 * Draws two shapes each frame on one shared paint: a full track circle, then the progress arc over
 * it. setPercent and setProgressType only store a value and invalidate. The ring's geometry is
 * recomputed from the view size on every draw.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring: the arc from the top runs clockwise to the percent (0 to 1). Progress
 * type -1 (a failed task) draws the ring in red, any other type in the normal colour.
 */
public class ProgressCircleView extends View {

    private static final int COLOR_TRACK = Color.parseColor("#FFE0E0E0");
    private static final int COLOR_PROGRESS = Color.parseColor("#FFFF6D00");
    private static final int COLOR_FAILED = Color.parseColor("#FFE53935");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    /**
     * Only -1 changes the drawing; every other value looks the same.
     */
    private int mProgressType;

    public ProgressCircleView(Context context) {
        super(context);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(float percent) {
        // Clamped, so the sweep stays between 0 and 360 degrees; 1.4 draws a full ring and -0.2
        // draws none.
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setProgressType(int type) {
        mProgressType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, but at least 2 px. Example: a 100 x 60 view
        // gets a 6 px stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // A stroke is centred on its path, so shrinking the circle by one stroke width keeps half
        // a stroke of room on each side. In the 100 x 60 example, size is 54, left is 23 and top
        // is 3.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mRect.set(left, top, left + size, top + size);
        mPaint.setColor(COLOR_TRACK);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(mProgressType == -1 ? COLOR_FAILED : COLOR_PROGRESS);
        // -90 starts the arc at 12 o'clock, and a positive sweep runs clockwise. Percent 0.25
        // sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(mRect, -90, 360 * mPercent, false, mPaint);
    }
}
