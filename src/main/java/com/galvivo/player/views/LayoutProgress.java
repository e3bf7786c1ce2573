package com.galvivo.player.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's progress bar: track, buffered part and played part with a thumb, dragged to seek.
 * Subclasses set their colours and sizes in applyStyle() or initPaint() before calling super, and
 * draw their own thumb.
 */
public class LayoutProgress extends View {

    /**
     * Told of drags on the bar, with the position as a fraction from 0 to 1.
     */
    public interface OnProgressDragListener {
        void onDragStart(LayoutProgress view);

        void onDragProgress(LayoutProgress view, float progress);

        void onDragEnd(LayoutProgress view, float progress);
    }

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Pixels per dp. */
    protected float mDp;
    /** Height of the bar in pixels. */
    protected float mStrokeWidth;
    /** Height of the bar in dp; when above 0 it sets mStrokeWidth. */
    protected int mProgressHeight;
    /** Played part, from 0 to 1. */
    protected float mProgress;
    /** Buffered part, from 0 to 1. */
    protected float mBuffer;
    /** Colour of the whole view behind the bar; 0 draws nothing. */
    protected int mBackgroundColor;
    protected int mTrackColor = 0x5FFFFFFF;
    protected int mBufferColor = 0x7FFFFFFF;
    protected int mProgressColor = 0xFF0498FF;
    /** Colour of the played part while it is dragged. */
    protected int mProgressLightColor = 0xFF4FB8FF;
    protected int mThumbColor = 0xFFFFFFFF;
    /** The bar, set on measure: full width, vertically centred. */
    protected final RectF mProgressRect = new RectF();

    private boolean mDragging;
    private boolean mStopEnable = true;
    private OnProgressDragListener mDragListener;

    public LayoutProgress(Context context) {
        this(context, null);
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDp = context.getResources().getDisplayMetrics().density;
        mStrokeWidth = 3 * mDp;
        applyStyle();
    }

    /**
     * Applies the colours and sizes; subclasses set their fields first, then call super.
     */
    protected void applyStyle() {
        initPaint();
    }

    /**
     * Sets up the paint from the fields; subclasses set their fields first, then call super.
     */
    protected void initPaint() {
        if (mProgressHeight > 0) {
            mStrokeWidth = mProgressHeight * mDp;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressDragListener(OnProgressDragListener listener) {
        mDragListener = listener;
    }

    /**
     * Whether a drag stops following playback until it ends (true, the default); with false the
     * bar goes on showing playback while it is dragged, and only the release seeks.
     */
    public void setStopEnable(boolean enable) {
        mStopEnable = enable;
    }

    public boolean isDragging() {
        return mDragging && mStopEnable;
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Played part from 0 to 1; ignored while a drag holds the bar.
     */
    public void setProgress(float progress) {
        if (isDragging()) {
            return;
        }
        mProgress = clamp(progress);
        invalidate();
    }

    public void setBufferProgress(float buffer) {
        mBuffer = clamp(buffer);
        invalidate();
    }

    private static float clamp(float value) {
        return value < 0 ? 0 : (value > 1 ? 1 : value);
    }

    /**
     * Moves the thumb to the touch point.
     */
    public void onDrag(float x, float y) {
        float width = mProgressRect.width();
        if (width <= 0) {
            return;
        }
        float progress = clamp((x - mProgressRect.left) / width);
        if (mStopEnable) {
            mProgress = progress;
            invalidate();
        }
        if (mDragListener != null) {
            mDragListener.onDragProgress(this, progress);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mDragListener != null) {
                    mDragListener.onDragStart(this);
                }
                onDrag(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDrag(event.getX(), event.getY());
                mDragging = false;
                float width = mProgressRect.width();
                float progress = width <= 0 ? mProgress : clamp((event.getX() - mProgressRect.left) / width);
                if (mDragListener != null) {
                    mDragListener.onDragEnd(this, progress);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float centerY = getMeasuredHeight() / 2f;
        mProgressRect.set(getPaddingLeft(), centerY - mStrokeWidth / 2,
                getMeasuredWidth() - getPaddingRight(), centerY + mStrokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mBackgroundColor != 0) {
            mPaint.setColor(mBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        float left = mProgressRect.left;
        float width = mProgressRect.width();
        mPaint.setColor(mTrackColor);
        canvas.drawRect(mProgressRect, mPaint);
        mPaint.setColor(mBufferColor);
        canvas.drawRect(left, mProgressRect.top, left + width * mBuffer, mProgressRect.bottom, mPaint);
        mPaint.setColor(isDragging() ? mProgressLightColor : mProgressColor);
        canvas.drawRect(left, mProgressRect.top, left + width * mProgress, mProgressRect.bottom, mPaint);
        drawThumb(canvas);
    }

    /**
     * A round thumb at the played position.
     */
    protected void drawThumb(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(mProgressRect.left + mProgressRect.width() * mProgress, mProgressRect.centerY(),
                Math.max(mStrokeWidth, 4 * mDp), mPaint);
    }
}
