/*
 * A screen-lock date view reused with this module's own layout. Its setup builds the parent's view
 * holder, refreshes the display and then clears mTargetModel, getTargetModel returns null, and
 * progress changes are ignored.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;

public class CustomDateView extends ScreenLockItemDateView {
    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(View itemView) {
        mViewHolder = new ScreenLockItemDateView.ViewHolder(this);
        refreshView();
        // Cleared only after refreshView, so the refresh runs before the model is dropped.
        mTargetModel = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public void onProgressChanged(float progress) {

    }

    @Override
    protected ScreenLockBaseItemView.AttrsModel getTargetModel() {
        return null;
    }
}
