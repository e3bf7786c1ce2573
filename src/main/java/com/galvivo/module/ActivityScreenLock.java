package com.galvivo.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

/**
 * The app's lock screen, shown over the system's when the screen goes off: the time and date, and
 * a bar the user slides to the end to unlock. Plain Activity: it sets its own window flags.
 */
public class ActivityScreenLock extends Activity implements SeekBar.OnSeekBarChangeListener {

    private ScreenLockItemTimeView mTimeView;
    private ScreenLockItemDateView mDateView;

    private final BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mTimeView.refreshView();
            mDateView.refreshView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_screen_lock);
        mTimeView = findViewById(R.id.screen_lock_time_view);
        mDateView = findViewById(R.id.screen_lock_date_view);
        SeekBar unlockBar = findViewById(R.id.screen_lock_unlock);
        unlockBar.setOnSeekBarChangeListener(this);
        registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mTimeTickReceiver);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float ratio = progress / (float) seekBar.getMax();
        mTimeView.onProgressChanged(ratio);
        mDateView.onProgressChanged(ratio);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** Slid to the end: unlocked; let go before it: the bar goes back. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() >= seekBar.getMax()) {
            finish();
        } else {
            seekBar.setProgress(0);
        }
    }
}
