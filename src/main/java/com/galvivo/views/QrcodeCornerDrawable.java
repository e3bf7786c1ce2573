/*
 * Draws the four L-shaped corners of a QR frame as eight filled rectangles, two per corner, with
 * one shared paint. The bar thickness and length are fixed in pixels when the drawable is made.
 * Alpha and colour filter changes go to that paint and trigger a redraw.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.utils.utils.DensityUtil;

/**
 * The frame of a QR code: four corner brackets along the edges of its bounds.
 */
public class QrcodeCornerDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStroke = DensityUtil.dpToPx(3);
    private final float mLength = DensityUtil.dpToPx(20);

    public QrcodeCornerDrawable() {
        mPaint.setColor(0xFF2D7FF9);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // With a stroke of 9 px and a length of 60 px on bounds 0,0,200,200, the top-left corner
        // is (0,0,60,9) plus (0,0,9,60).
        float l = b.left, t = b.top, r = b.right, bo = b.bottom;
        // Each corner: one bar along the top or bottom edge and one along the side.
        canvas.drawRect(l, t, l + mLength, t + mStroke, mPaint);
        canvas.drawRect(l, t, l + mStroke, t + mLength, mPaint);
        canvas.drawRect(r - mLength, t, r, t + mStroke, mPaint);
        canvas.drawRect(r - mStroke, t, r, t + mLength, mPaint);
        canvas.drawRect(l, bo - mStroke, l + mLength, bo, mPaint);
        canvas.drawRect(l, bo - mLength, l + mStroke, bo, mPaint);
        canvas.drawRect(r - mLength, bo - mStroke, r, bo, mPaint);
        canvas.drawRect(r - mStroke, bo - mLength, r, bo, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        // Asks the host to redraw, so the new alpha shows at once.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the corners are painted and the rest of the bounds stays transparent, so the
        // drawable can't claim to be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
