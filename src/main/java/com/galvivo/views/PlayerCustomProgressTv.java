/*
 * TV progress bar skin with a larger 12 dp and 10 dp thumb, a track inset 20 dp from each side on
 * every measure, drags ignored while disabled, and an 8 dp stroke width applied by a task posted
 * from applyStyle.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvivo.player.views.LayoutProgress;

public class PlayerCustomProgressTv extends LayoutProgress {

    public PlayerCustomProgressTv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCustomProgressTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateStrokeWidth() {
        // 8 dp in pixels, replacing the width used until the posted task runs.
        this.mStrokeWidth = mDp*8;
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        //当前进度
        int curr = (int) ((mProgressRect.right - mProgressRect.left) * mProgress);
        mPaint.setColor(0xEF0498FF);
        canvas.drawCircle(mProgressRect.left + curr, mProgressRect.centerY(), mDp * 12, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawCircle(mProgressRect.left + curr, mProgressRect.centerY(), mDp * 10, mPaint);
    }

    @Override
    protected void applyStyle() {
        mTrackColor = 0x3fffffff;
        mBufferColor = 0xff3d3d3d;
        mProgressLightColor = 0x9F0498FF;
        mProgressColor = 0xEF0498FF;
        super.applyStyle();
        // Posted, so it runs after the current UI-thread message and overrides whatever stroke
        // width super.applyStyle left.
        post(() -> updateStrokeWidth());
    }

    @Override
    public void onDrag(float x, float y) {
        // While disabled, drags leave the progress unchanged.
        if (isEnabled()) {
            super.onDrag(x, y);
        }
    }

    public void setProgressValue(float progress) {
        // Public entry point to the superclass's setProgress.
        super.setProgress(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applied after super.onMeasure; e.g. at 2 px per dp, 40 px comes off each end of the
        // track.
        mProgressRect.inset(mDp * 20, 0);
        invalidate();
    }
}
