/*
 * Pinch zoom works by scaling the whole view. The ScaleGestureDetector sees every touch event and
 * multiplies each pinch step into mScale, which is clamped and applied as scaleX and scaleY. When
 * a second finger or a scale gesture appears, the ImageView's own touch handling gets one
 * ACTION_CANCEL, and the rest of that gesture is kept from it until the next ACTION_DOWN.
 */
package com.galvivo.views.widgets.preview_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for previewing a picture: two fingers pinch it between its own size and four
 * times that; a plain tap still clicks it.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private boolean mMultiTouch;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 3.5 a factor of 1.5 gives 5.25, clamped to 4; at 1.5 a factor of 0.5
                // gives 0.75, clamped to 1.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed first, so it sees the DOWN and every later pointer.
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMultiTouch = false;
        }
        if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) {
            if (!mMultiTouch) {
                mMultiTouch = true;
                // The cancel is a copy of the current event with only its action changed, and it
                // is recycled after use.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // After a pinch, the remaining one-finger events up to the final UP are swallowed, so no
        // click fires.
        if (mMultiTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
