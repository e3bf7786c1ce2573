/*
 * Renders one scrolling text item and moves it across the screen. moveBy adds a per-frame step to
 * the model's movedX. draw places the text at the canvas width minus movedX plus offsetX, so a
 * growing movedX slides the text left from the right edge. draw also stores the TextPaint it is
 * given, and getTextWidth and getTextSize read that paint, so both return 0 until the first draw.
 */
package com.galvivo.danmu.views;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.utils.GlobalApp;

/**
 * Function:弹幕item的view
 */

public class DanmuItemView implements IDanmuItemView {
    private IDanmuView view;
    private DanmuItemModel model;
    private TextPaint textPaint;
    /**
     * Filled by cacheMetrics; draw treats a 0 in either field as not yet cached and computes them
     * again.
     */
    private float cachedTextWidth = 0;
    private float cachedTextSize = 0;

    /**
     * Reads the orientation from app resources on each call, so after a rotation the next moveBy
     * uses the new orientation's step.
     */
    private boolean isLandscape() {
        Configuration configuration = GlobalApp.getAppResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sets the model before the view; the model must be non-null before moveBy or draw, because
     * both dereference it.
     */
    public static DanmuItemView create(IDanmuView danmuView, DanmuItemModel model) {
        DanmuItemView view = new DanmuItemView();
        view.setModel(model);
        view.setView(danmuView);
        return view;
    }

    /**
     * 横向移动
     */
    @Override
    public void moveBy(int speed) {
        float delta;
        if (isLandscape()) {
            // The step is speed divided by the number of frames in duration, and the float cast
            // keeps the division fractional. For example, speed 4, duration 200 and frameRate 50
            // give 4 / (200 / 50) = 1 per call.
            delta = speed / (model.duration / (float) DanmuView.frameRate);
        } else {
            //竖屏需要减半
            delta = speed / (model.duration / 2.0f / DanmuView.frameRate);
        }
        // Halving duration in portrait doubles the step, so the same inputs give 4 / (200 / 2 /
        // 50) = 2. A zero or negative step leaves movedX unchanged.
        if (delta > 0) {
            model.movedX += delta;
        }
    }

    @Override
    public float getTextWidth() {
        if (textPaint == null) {
            return 0;
        }
        // The width comes from the paint passed to the last draw, so it reflects the size and bold
        // settings left on that paint.
        return textPaint.measureText(model.content);
    }

    @Override
    public DanmuItemModel getModel() {
        return model;
    }

    @Override
    public void draw(Paint paint, TextPaint textPaint, Canvas canvas) {
        if (!model.visible) {
            return;
        }
        //尺寸尚未缓存时先计算
        if (cachedTextWidth == 0 || cachedTextSize == 0) {
            cacheMetrics();
        }
        this.textPaint = textPaint;
        textPaint.setTextSize(model.textSize);
        textPaint.setFakeBoldText(model.textBold);
        textPaint.setColor(model.borderColor);
        // Outline pass: stroking in borderColor with fake bold forced on, then filling in
        // textColor at the same point, leaves a border around the glyphs.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFakeBoldText(true);
        canvas.drawText(model.content, canvas.getWidth() - model.movedX + model.offsetX, model.line * (model.textSize * 1.3f), textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(model.textColor);
        // Restores the model's bold flag, which the stroke pass overrode.
        textPaint.setFakeBoldText(model.textBold);
        canvas.drawText(model.content, canvas.getWidth() - model.movedX + model.offsetX, model.line * (model.textSize * 1.3f), textPaint);
    }

    /**
     * Returns the model's size only after draw has stored a paint; before that it returns 0.
     */
    public float getTextSize() {
        if (textPaint == null) {
            return 0;
        }
        return model.textSize;
    }

    /**
     * draw calls this before it stores the new paint, so the snapshot measures with the paint from
     * the previous draw.
     */
    public void cacheMetrics() {
        cachedTextWidth = getTextWidth();
        cachedTextSize = getTextSize();
    }

    public void setView(IDanmuView view) {
        this.view = view;
    }

    public void setModel(DanmuItemModel model) {
        this.model = model;
    }

}
