package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An on/off image: a tap flips the switch and reports the new status to the listener; the image
 * shows the checked or the unchecked drawable. setSwitchStatus sets the status without reporting.
 */
public class SwitchImageView extends ImageView {

    public interface OnSwitcherListener {
        void onSwitch(boolean status);
    }

    private boolean mSwitchStatus;
    private int mDrawableChecked;
    private int mDrawableUnchecked;
    private OnSwitcherListener mListener;

    public SwitchImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean getSwitchStatus() {
        return mSwitchStatus;
    }

    public void setSwitchStatus(boolean status) {
        mSwitchStatus = status;
        refreshImage();
    }

    public void setDrawableChecked(int resId) {
        mDrawableChecked = resId;
        refreshImage();
    }

    public void setDrawableUnchecked(int resId) {
        mDrawableUnchecked = resId;
        refreshImage();
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        setSwitchStatus(!mSwitchStatus);
        if (mListener != null) {
            mListener.onSwitch(mSwitchStatus);
        }
        return super.performClick();
    }

    /** Without drawables the view's activated state follows the status, for state-list images. */
    private void refreshImage() {
        int resId = mSwitchStatus ? mDrawableChecked : mDrawableUnchecked;
        if (resId != 0) {
            setImageResource(resId);
        }
        setActivated(mSwitchStatus);
    }
}
