/*
 * Wraps ImageView drawing with a RoundLayoutHelper. The helper reads its settings from the layout
 * attributes at construction and is told every new size. In each draw it is called around the
 * image drawing and then once more after the image is drawn.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvivo.views.utils.RoundLayoutHelper;

/**
 * An ImageView clipped to a rounded rectangle; the radii come from the layout
 * (roundCornerRadius and the per-corner attributes).
 */
public class CustomRoundImageView extends ImageView {

    private final RoundLayoutHelper mRoundHelper = new RoundLayoutHelper(true);

    public CustomRoundImageView(Context context) {
        this(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read once here, after super has set up the view.
        mRoundHelper.initAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper gets the new size each time the view is resized, before the next draw.
        mRoundHelper.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas state is saved before k and restored after super.onDraw. Any canvas change
        // made in between therefore affects only the image, and draw below runs on the restored
        // canvas.
        int save = canvas.save();
        mRoundHelper.k(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        mRoundHelper.draw(canvas);
    }
}
