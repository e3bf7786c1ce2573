/*
 * Draws a translucent filled wedge over the view covering the part of a circle that progress has
 * not yet reached, so the wedge shrinks as progress grows. setProgress only sets a target. Each
 * onDraw draws the wedge at currentProgress and then calls stepProgress. stepProgress nudges
 * currentProgress toward the target and invalidates, so frames keep coming until the target is
 * reached. Rounded corners are handled by layoutHelper, which gets the XML attributes at
 * construction and the size on every resize.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.utils.RoundLayoutHelper;

public class RectProgressView extends View {

    private Paint paint;

    private float targetProgress = 0.5f;
    private float currentProgress = 0f;
    private float animationStep = 0.02f;
    private boolean animating = true;

    private float progress = 0f;
    private int color = Color.BLUE;
    public boolean progressEnabled = false;

    private RoundLayoutHelper layoutHelper;

    /**
     * Ignores every call, so the wedge color comes only from setColor.
     */
    @Override
    public void setBackgroundColor(int color) {
    }

    public RectProgressView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RectProgressView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initAttributes(attr);
    }

    private void initAttributes(AttributeSet attrs) {
        layoutHelper = new RoundLayoutHelper(true);
        layoutHelper.initAttrs(getContext(), attrs);

        int borderColor = Color.parseColor("#00000000");

        color = Color.parseColor("#30fcaa01");
        float borderWidth = DensityUtil.dpToPx(1.0f);
        // Resets the target from its 0.5 field default to 0. setProgress only stores values and
        // invalidates, so it can run before paint exists.
        setProgress(0);
        invalidate();

        // Fill
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public void stepProgress(){
        if (animating){
            // Moves by a fixed 0.02 per frame and stops once within one step, without snapping to
            // the target; going from 0 to 0.5 takes 25 frames. The clamps keep currentProgress
            // within 0..1 even when the target lies outside it.
            if (Math.abs(targetProgress - currentProgress) >= animationStep){
                currentProgress = (targetProgress - currentProgress > 0) ? currentProgress + animationStep : currentProgress - animationStep;
                if (currentProgress > 1.0f){
                    currentProgress = 1.0f;
                }
                if (currentProgress < 0f){
                    currentProgress  = 0;
                }
            } else {
                animating = false;
            }
            invalidate();
        }
    }

    private void drawProgressArc(Canvas canvas){
        // The oval is made larger than the view so the wedge's straight edges reach past the
        // corners. For a 100x60 view, offBounds is 100, giving a rect from (-100,-100) to (200,160).
        int offBounds = Math.max(getHeight(), getWidth());
        RectF rectF = new RectF(-offBounds, -offBounds, getWidth() + offBounds, getHeight() + offBounds);
        // The sweep is negative, so the arc runs counterclockwise from 12 o'clock over the
        // remaining share: at progress 0.25, percent is -90 and the sweep is -270.
        float percent =  currentProgress * -360f;
        canvas.drawArc(rectF, -90, -360 - percent, true,  paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutHelper.k(canvas);
        super.onDraw(canvas);
        // When disabled, nothing is drawn and stepProgress is not called, so the animation holds
        // until progress is re-enabled and the view is redrawn.
        if (!progressEnabled) return;
        // Draw the remaining part of the progress as a filled arc.
        drawProgressArc(canvas);

        // Let the helper draw over the rounded corners.
        layoutHelper.draw(canvas);

        // Advance the animation towards the target progress.
        stepProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutHelper.onSizeChanged(w, h);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * Not clamped here; stepProgress keeps the drawn value within 0..1, while getProgress returns
     * the raw value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        animating = true;
        targetProgress = progress;
        invalidate();
    }

    public void setProgressEnable(boolean progressEnable) {
        this.progressEnabled = progressEnable;
    }

}
