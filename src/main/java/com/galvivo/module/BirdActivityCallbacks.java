package com.galvivo.module;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.galvivo.config.BuildConfigHelper;
import com.galvivo.views.download.DialogDownloadAdd;

/**
 * Tracks the most recently created or resumed activity in a static field. Clipboard changes are checked
 * against it when the switch is on.
 */
public class BirdActivityCallbacks implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {
	public static Activity	currentActivity;

	public BirdActivityCallbacks() {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Cleared only when the tracked activity itself is destroyed.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
		if (BuildConfigHelper.getBoolean("switchFuncationThunder")) {
			// Passes the resumed activity, which is also the tracked one from here on.
			DialogDownloadAdd.checkClipboard(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onPrimaryClipChanged() {
		if (BuildConfigHelper.getBoolean("switchFuncationThunder")) {
			// Skipped while the activity is finishing, so no dialog opens on it.
			if (currentActivity != null && !currentActivity.isFinishing()) {
				DialogDownloadAdd.checkClipboard(currentActivity);
			}
		}
	}
}
