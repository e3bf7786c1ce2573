package com.galvivo.danmu.contract;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.model.DanmuItemModel;

/**
 * One danmu item on a danmu view: moves one frame at a time and draws itself.
 */
public interface IDanmuItemView {

    /**
     * Advances one frame, speed being the distance in pixels the item covers over its whole
     * duration.
     */
    void moveBy(int speed);

    /** Width of the text in pixels; 0 before the first draw. */
    float getTextWidth();

    DanmuItemModel getModel();

    void draw(Paint paint, TextPaint textPaint, Canvas canvas);
}
