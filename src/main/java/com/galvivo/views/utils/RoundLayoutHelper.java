package com.galvivo.views.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Rounds the corners of the view that owns it. The owner passes on its size (onSizeChanged) and
 * its canvas: draw paints the area outside the rounded rectangle in the corner colour (white
 * unless set); in clip mode k clips the canvas to the rounded rectangle first, and draw then
 * paints the corners only when a corner colour was set.
 */
public class RoundLayoutHelper {

    /** The corner colour; -1 (white) until one is set or read from the layout. */
    public int cornerColor = -1;

    private final boolean mClip;
    private boolean mCornerColorSet;
    private final float[] mRadii = new float[8];
    private final Path mRoundPath = new Path();
    private final Path mCornerPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;

    public RoundLayoutHelper(boolean clip) {
        mClip = clip;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Reads the radii and the corner colour from the owner's layout attributes. */
    public void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        int radius = ta.getDimensionPixelSize(R.styleable.RoundLayout_roundCornerRadius, 0);
        int topLeft = ta.getDimensionPixelSize(R.styleable.RoundLayout_roundTopLeftRadius, radius);
        int topRight = ta.getDimensionPixelSize(R.styleable.RoundLayout_roundTopRightRadius, radius);
        int bottomRight = ta.getDimensionPixelSize(R.styleable.RoundLayout_roundBottomRightRadius, radius);
        int bottomLeft = ta.getDimensionPixelSize(R.styleable.RoundLayout_roundBottomLeftRadius, radius);
        if (ta.hasValue(R.styleable.RoundLayout_roundCornerColor)) {
            setCornerColor(ta.getColor(R.styleable.RoundLayout_roundCornerColor, cornerColor));
        }
        ta.recycle();
        setRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        mCornerColorSet = true;
    }

    /** Radii in pixels, clockwise from the top left corner. */
    public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCorner(0, topLeft);
        setCorner(1, topRight);
        setCorner(2, bottomRight);
        setCorner(3, bottomLeft);
        buildPaths();
    }

    public void setTopRadius(int radius) {
        setCorner(0, radius);
        setCorner(1, radius);
        buildPaths();
    }

    public void setBottomRadius(int radius) {
        setCorner(2, radius);
        setCorner(3, radius);
        buildPaths();
    }

    public void onSizeChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        buildPaths();
    }

    /** In clip mode, clips what is drawn next to the rounded rectangle. */
    public void k(Canvas canvas) {
        if (mClip && mWidth > 0 && mHeight > 0) {
            canvas.clipPath(mRoundPath);
        }
    }

    /** Paints the corners outside the rounded rectangle in the corner colour. */
    public void draw(Canvas canvas) {
        if ((mClip && !mCornerColorSet) || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        mPaint.setColor(cornerColor);
        canvas.drawPath(mCornerPath, mPaint);
    }

    private void setCorner(int corner, float radius) {
        mRadii[corner * 2] = radius;
        mRadii[corner * 2 + 1] = radius;
    }

    private void buildPaths() {
        mRect.set(0, 0, mWidth, mHeight);
        mRoundPath.reset();
        mRoundPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        mCornerPath.reset();
        mCornerPath.addRect(mRect, Path.Direction.CW);
        mCornerPath.op(mRoundPath, Path.Op.DIFFERENCE);
    }
}
