/*
 * Sizes itself from the star count, with height picked first and width following it. onDraw then
 * spreads the stars across the measured width. A star path is rebuilt at the current height for
 * each draw and reused for every star. Each star gets its empty colour first and, when the score
 * reaches it, a clipped filled copy on top.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of stars showing a score: setStarCount stars, filled up to setStar (3.5 fills three
 * stars and half of the fourth).
 */
public class RatingBar extends View {

    private static final int COLOR_FILLED = Color.parseColor("#FFFFB300");
    private static final int COLOR_EMPTY = Color.parseColor("#FFDDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Changing it needs a new measure as well as a redraw, since the width depends on it.
     */
    private int mStarCount = 5;
    /**
     * Not clamped; the per-star fill is clamped at draw time, so a score above the count fills
     * every star and a negative one fills none.
     */
    private float mStar;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStarCount(int starCount) {
        mStarCount = starCount;
        requestLayout();
        invalidate();
    }

    public void setStar(float star) {
        mStar = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 12 dp. Example: density 2 gives 24 px.
        int starSize = (int) (12 * getResources().getDisplayMetrics().density);
        int height = resolveSize(starSize, heightMeasureSpec);
        // Width is the stars plus a quarter-star gap between each pair. With 24 px stars and 5
        // stars that is 24 * 5 + 6 * 4 = 144 px.
        int width = resolveSize(height * Math.max(mStarCount, 1) + height / 4 * Math.max(mStarCount - 1, 0),
                widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStarCount <= 0) {
            return;
        }
        float size = getHeight();
        // Any width beyond the stars becomes equal gaps. Example: width 144, size 24, 5 stars
        // gives (144 - 120) / 4 = 6 px.
        float gap = mStarCount > 1 ? (getWidth() - size * mStarCount) / (mStarCount - 1) : 0;
        buildStar(size);
        for (int i = 0; i < mStarCount; i++) {
            float left = i * (size + gap);
            // Each star's share of the score, between 0 and 1. Score 3.5 gives 1, 1, 1, 0.5 and 0
            // across five stars.
            float fill = Math.max(0f, Math.min(1f, mStar - i));
            // The translate and clip belong to one star, so each pair of save and restore keeps
            // them from piling up on the next star.
            canvas.save();
            canvas.translate(left, 0);
            mPaint.setColor(COLOR_EMPTY);
            canvas.drawPath(mStarPath, mPaint);
            if (fill > 0) {
                // Clips to the left fraction of the star, so the filled copy covers only that part
                // of the empty one.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(COLOR_FILLED);
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star filling a size x size square. */
    private void buildStar(float size) {
        mStarPath.reset();
        float c = size / 2;
        for (int i = 0; i < 10; i++) {
            // Ten points, 36 degrees apart, starting straight up at -90 degrees. They alternate
            // between an outer tip and an inner corner.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Inner corners sit at 0.4 of the outer radius.
            float r = i % 2 == 0 ? c : c * 0.4f;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
