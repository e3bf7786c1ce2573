/*
 * A screen-lock time view reused as it is, with only its layout swapped for one of this module's
 * own; both constructors pass straight through to the parent.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

public class CustomTimerView extends ScreenLockItemTimeView {
    public CustomTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h0;
    }
}
