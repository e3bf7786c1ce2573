/*
 * Progress bar skin: applyStyle assigns the track, buffer and progress colors and the stroke width
 * before the superclass's applyStyle runs, and drawThumb paints two concentric circles at the
 * current progress, an 8 dp translucent blue halo under a 4 dp disc in the progress color.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvivo.player.views.LayoutProgress;

public class PlayerCustomProgress extends LayoutProgress {
    public PlayerCustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        //当前进度
        int curr = (int) ((mProgressRect.right - mProgressRect.left) * mProgress);
        mPaint.setColor(0x7F0498FF);
        canvas.drawCircle(mProgressRect.left + curr, mProgressRect.centerY(), mDp * 8, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawCircle(mProgressRect.left + curr, mProgressRect.centerY(), mDp * 4, mPaint);
    }

    @Override
    protected void applyStyle() {
        mTrackColor = 0x5F000000;
        mBufferColor = 0x4FFFFFFF;
        mProgressLightColor = 0x9F0498FF;
        mProgressColor = 0xEF0498FF;
        // A raw pixel count, not scaled by mDp.
        mStrokeWidth = 6;
        super.applyStyle();
    }
}
