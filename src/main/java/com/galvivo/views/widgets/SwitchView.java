/*
 * Keeps only the on/off flag and redraws from it; a tap never changes that flag. performClick
 * reports the tap to the listener, and the view changes only when someone calls setOpened.
 * Measuring gives a default size, and drawing scales the track and knob to the actual height and
 * width.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A toggle switch drawn as a rounded track with a round knob. A tap does not flip it: it asks the
 * listener to (toggleToOn while off, toggleToOff while on), and the listener calls setOpened.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private static final int COLOR_ON = Color.parseColor("#FF4CAF50");
    private static final int COLOR_OFF = Color.parseColor("#FFBDBDBD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Changed only by setOpened; neither a tap nor the listener call changes it on its own.
     */
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        super(context);
        // Makes taps reach performClick even when no click listener is set.
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Redraws without notifying the listener, so calling it from inside a listener callback does
     * not loop.
     */
    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // With no listener a tap changes nothing visible.
        if (mListener != null) {
            if (mOpened) {
                mListener.toggleToOff(this);
            } else {
                mListener.toggleToOn(this);
            }
        }
        // Still runs the normal click handling, so any OnClickListener and the accessibility click
        // event fire as well.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size 48 x 28 dp; at density 2 that is 96 x 56 px, unless the parent's specs
        // override it.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpened ? COLOR_ON : COLOR_OFF);
        // Corner radius of half the height turns the track ends into semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is 0.4 of the height, which leaves a margin of a tenth of the height
        // around it. Example: height 56 gives radius 22.4.
        float radius = h / 2 - h / 10;
        // The knob centre sits half a height in from the end it is on. At 96 x 56 that puts it at
        // x 28 when off and x 68 when on.
        float cx = mOpened ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, radius, mPaint);
    }
}
