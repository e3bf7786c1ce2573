/*
 * Rounds a view's corners by drawing it into an offscreen layer and then erasing the area outside
 * each corner arc. readAttributes sets up the erase paint and per-corner radii once; on each draw,
 * addCornerPaths rebuilds the erase shape for the owner's current size before the owner draws
 * itself into the layer.
 */
package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivo.bird.R;

public class MetroItemRound {

    private Path  clipPath;

    private float cornerRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * DST_OUT removes destination pixels wherever this paint draws, using only its alpha, so the
     * opaque white means full removal.
     */
    private Paint clearPaint;

    private IMetroItemRound owner;

    public MetroItemRound(IMetroItemRound owner, Context context, AttributeSet attrs, int style) {
        readAttributes(context, attrs, style);
        this.owner = owner;
    }

    /**
     * Each piece runs from the corner point to the arc's two ends and back along a quarter of an
     * oval 2r wide; e.g. top-left with r 8 erases what lies between (0,0) and the arc from (8,0)
     * to (0,8). Corners with radius 0 or less add nothing.
     */
    private void addCornerPaths(int w, int h) {
        clipPath.reset();
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF arcRect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(arcRect, -90, -90);
            path.close();
            clipPath.addPath(path);
        }
        if (topRightRadius > 0) {
            Path path = new Path();
            path.moveTo(w, topRightRadius);
            path.lineTo(w, 0);
            path.lineTo(w - topRightRadius, 0);
            RectF arcRect = new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2);
            path.arcTo(arcRect, -90, 90);
            path.close();
            clipPath.addPath(path);
        }
        if (bottomLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            RectF arcRect = new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h);
            path.arcTo(arcRect, 90, 90);
            path.close();
            clipPath.addPath(path);
        }
        if (bottomRightRadius > 0) {
            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            RectF arcRect = new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h);
            path.arcTo(arcRect, 0, 90);
            path.close();
            clipPath.addPath(path);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int style) {
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clipPath = new Path();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.t, style, 0);
        // -1 marks a corner as unset. A positive cornerRadius fills only unset corners, so a
        // corner given 0 stays square, e.g. cornerRadius 8 with top-left 0 rounds the other three.
        bottomLeftRadius = attributes.getDimension(R.styleable.t_roundBottomLeftRadius, -1);
        bottomRightRadius = attributes.getDimension(R.styleable.t_roundBottomRightRadius, -1);
        topLeftRadius = attributes.getDimension(R.styleable.t_roundTopLeftRadius, -1);
        topRightRadius = attributes.getDimension(R.styleable.t_roundTopRightRadius, -1);
        cornerRadius = attributes.getDimension(R.styleable.t_roundCornerRadius, -1);

        if (cornerRadius > 0) {
            if (bottomLeftRadius  < 0) bottomLeftRadius  = cornerRadius;
            if (bottomRightRadius < 0) bottomRightRadius = cornerRadius;
            if (topLeftRadius     < 0) topLeftRadius     = cornerRadius;
            if (topRightRadius    < 0) topRightRadius    = cornerRadius;
        }
        attributes.recycle();
    }

    public void draw(Canvas canvas) {
        // With no positive radius the layer is skipped and the owner draws straight to the canvas.
        if (bottomLeftRadius > 0 || bottomRightRadius > 0
                || topRightRadius > 0 || topLeftRadius > 0) {
            int w = owner.getWidth();
            int h = owner.getHeight();
            int restoreSaveCount = canvas.save();
            // The offscreen layer keeps DST_OUT from clearing whatever lies beneath the view;
            // restoring it composites the rounded result back.
            int clipSaveCount = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
            addCornerPaths(w, h);
            owner.drawContent(canvas);
            canvas.drawPath(clipPath, clearPaint);
            canvas.restoreToCount(clipSaveCount);
            canvas.restoreToCount(restoreSaveCount);
        } else {
            owner.drawContent(canvas);
        }
    }
}
