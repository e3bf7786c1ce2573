/*
 * Shows the current hour and minute on the lock screen. The text is set once, when the base
 * constructor calls initViews, and refreshView must be called again to update it.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of the lock screen ("09:41"); it rises and fades as the user slides to unlock.
 */
public class ScreenLockItemTimeView extends ScreenLockBaseItemView {

    private TextView mTimeText;

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_item_time;
    }

    @Override
    protected void initViews(View itemView) {
        mTimeText = itemView.findViewById(R.id.screen_lock_time);
        refreshView();
    }

    @Override
    protected AttrsModel getTargetModel() {
        // At full slide the time rises 80 dp (-160 px at density 2), shrinks to 80% and turns
        // fully transparent.
        return new AttrsModel(-getResources().getDisplayMetrics().density * 80, 0.8f, 0f);
    }

    /** Shows the time now. */
    public void refreshView() {
        // HH gives a 24-hour clock, for example 21:05.
        mTimeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }
}
