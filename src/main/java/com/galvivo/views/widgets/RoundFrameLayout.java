/*
 * Puts RoundLayoutHelper calls around child drawing. The helper reads its settings from the
 * attributes at construction and gets every new size. Those settings can later be changed through
 * the public roundHelper field.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.views.utils.RoundLayoutHelper;

/**
 * A FrameLayout whose children are clipped to a rounded rectangle; the radii come from the layout
 * (roundCornerRadius and the per-corner attributes) or from roundHelper.setRadii.
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * Public, so code outside the layout can change the helper's radii after inflation.
     */
    public final RoundLayoutHelper roundHelper = new RoundLayoutHelper(true);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read once, after FrameLayout has set up the view.
        roundHelper.initAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper is told each new size before the next draw.
        roundHelper.onSizeChanged(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This overrides dispatchDraw, not onDraw, so only the children fall between save and
        // restore. The layout's own background has already been drawn by then. draw then runs on
        // the restored canvas, over the children.
        int save = canvas.save();
        roundHelper.k(canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        roundHelper.draw(canvas);
    }
}
