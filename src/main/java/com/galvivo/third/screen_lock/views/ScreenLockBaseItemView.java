package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An item of the lock screen (the time, the date). As the user slides to unlock, the item moves
 * from where it stands toward its target attributes, progress 0 being its place and 1 the target.
 */
public abstract class ScreenLockBaseItemView extends FrameLayout {

    /** Where an item is drawn: its offset (px), its scale and its opacity. */
    public static class AttrsModel {
        public float translationY;
        public float scale = 1f;
        public float alpha = 1f;

        public AttrsModel(float translationY, float scale, float alpha) {
            this.translationY = translationY;
            this.scale = scale;
            this.alpha = alpha;
        }
    }

    /** The attributes at progress 1; null keeps the item in place. */
    protected AttrsModel mTargetModel;

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(itemView);
        mTargetModel = getTargetModel();
        initViews(itemView);
    }

    public abstract int getLayoutId();

    /** Looks up the views of the inflated layout, whose root is itemView. */
    protected abstract void initViews(View itemView);

    protected abstract AttrsModel getTargetModel();

    /** Places the item at progress (0 to 1) of the way to its target. */
    public void onProgressChanged(float progress) {
        if (mTargetModel == null) {
            return;
        }
        setTranslationY(mTargetModel.translationY * progress);
        float scale = 1f + (mTargetModel.scale - 1f) * progress;
        setScaleX(scale);
        setScaleY(scale);
        setAlpha(1f + (mTargetModel.alpha - 1f) * progress);
    }
}
