package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date and weekday of the lock screen ("6月1日", "星期三"); they rise and fade as the user
 * slides to unlock.
 */
public class ScreenLockItemDateView extends ScreenLockBaseItemView {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The date and weekday texts, looked up in a layout holding both ids. */
    public static class ViewHolder {
        TextView dateText;
        TextView weekText;

        public ViewHolder(View root) {
            dateText = root.findViewById(R.id.screen_lock_date);
            weekText = root.findViewById(R.id.screen_lock_week);
        }
    }

    protected ViewHolder mViewHolder;

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_item_date;
    }

    @Override
    protected void initViews(View itemView) {
        mViewHolder = new ViewHolder(itemView);
        refreshView();
    }

    @Override
    protected AttrsModel getTargetModel() {
        return new AttrsModel(-getResources().getDisplayMetrics().density * 60, 1f, 0f);
    }

    /** Shows today's date and weekday. */
    public void refreshView() {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        mViewHolder.dateText.setText(new SimpleDateFormat("M月d日", Locale.CHINA).format(now));
        mViewHolder.weekText.setText(WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }
}
