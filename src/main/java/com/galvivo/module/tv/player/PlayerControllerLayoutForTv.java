/*
 * Builds a TV player control layout on top of PlayerControllerImpl. initView binds the title,
 * description, seek bar and clock views and starts a one-second Timer that refreshes the clock
 * until destroy is called. Progress pushed by the base class is dropped while the seek bar is
 * disabled, and setSeekPercent is the route that still moves it.
 */
package com.galvivo.module.tv.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.views.PlayerCustomProgressTv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

public class PlayerControllerLayoutForTv extends PlayerControllerImpl {

	private TextView         titleView;
	private TextView         descriptionView;
	private PlayerCustomProgressTv seekBar;
	private TextView         timeView;

	private Timer            timer;
	private boolean controllerVisible = true;

	public PlayerControllerLayoutForTv(Context context) {
		super(context);
	}

	/**
	 * Formats the current wall-clock time in 24-hour form, e.g. 14:05:09, building a new formatter
	 * on each call.
	 */
	private String getTimeInfo() {
		Date              date   = new Date();
		SimpleDateFormat  format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	public void destroy() {
		timer.cancel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.f3;
	}

	@Override
	protected void initView(View root) {
		super.initView(root);
		
		titleView       = (TextView)root.findViewById(R.id.P3);
		descriptionView = (TextView)root.findViewById(R.id.O3);
		seekBar         = (PlayerCustomProgressTv) root.findViewById(R.id.Q3);
		TextView playBtn     = (TextView)root.findViewById(R.id.y4);
		timeView        = (TextView)root.findViewById(R.id.Y6);
		timer           = new Timer();
		
		// Timer callbacks run on a background thread, so run posts the text change to the view's
		// thread; the first tick waits 1000 ms, hence the direct set after scheduling.
		timer.schedule(new TimerTask() {
			private void updateTime() {
				timeView.setText(getTimeInfo());
			}

			@Override
			public void run() {
				timeView.post(() -> updateTime());
			}
		}, 1000, 1000);

		timeView.setText(getTimeInfo());
	}

	@Override
	public void setProgressPercent(float percent) {
		// While the seek bar is disabled, progress from the base class is ignored so playback does
		// not move it.
		if (seekBar.isEnabled()) {
			super.setProgressPercent(percent);
		}
	}

	@Override
	public void setControllerVisibility(boolean visible) {
		super.setControllerVisibility(visible);
		controllerVisible = visible;
	}

	public void setDescription(@Nullable String description) {
		descriptionView.setText(description);
	}

	public void setSeekEnable(Boolean enabled) {
		seekBar.setEnabled(enabled);
	}

	/**
	 * Sets the seek bar value and calls the base setter directly, bypassing the enabled check in
	 * setProgressPercent.
	 */
	public void setSeekPercent(float percent) {
		seekBar.setProgressValue(percent);
		super.setProgressPercent(percent);
	}

	public void setTitle(@Nullable String title) {
		titleView.setText(title);
	}
	
	public boolean isControllerVisible() {
		return controllerVisible;
	}
}
