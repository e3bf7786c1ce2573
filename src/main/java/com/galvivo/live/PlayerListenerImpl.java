/*
 * Handles player controller and status callbacks for ActivityLive. It holds the activity through a
 * WeakReference, so the listener does not keep it reachable, and it checks the reference before
 * each use. Only the back click has real behavior. The other callbacks return fixed values, and
 * the status and error callbacks do nothing.
 */
package com.galvivo.live;

import android.content.res.Configuration;
import android.view.View;

import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;

import java.lang.ref.WeakReference;

public class PlayerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {

    private WeakReference<ActivityLive> activityRef;

    public PlayerListenerImpl(ActivityLive activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public int getCurrentPlayProgress() {
        return 0;
    }

    @Override
    public int getCurrentPlayDuration() {
        return 0;
    }

    @Override
    public boolean onBackClick(View v) {
        // A cleared reference means the activity is gone, so the click is ignored.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        // only leaves the screen when the player is not in landscape
        if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activityRef.get().finish();
        }
        // Returns false whether or not the activity was finished.
        return false;
    }

    @Override
    public boolean onPlayToggle(View v) {
        return true;
    }

    @Override
    public void onSpeedChanged(float value) {

    }

    @Override
    public boolean onSeek(View v, int progress, float max) {
        return true;
    }

    @Override
    public boolean onActiveChanged(View v, boolean active) {
        return true;
    }

    @Override
    public boolean onMoreClick(View v) {
        return false;
    }

    @Override
    public boolean onRetryClick(View v) {
        return true;
    }

    @Override
    public boolean onShareClick(View v) {
        return false;
    }

    @Override
    public boolean onDanmuClick(View v) {
        return true;
    }

    @Override
    public boolean onScaleChanged(View v, boolean scale) {
        return true;
    }

    @Override
    public boolean onLockClick(View v) {
        return true;
    }

    @Override
    public boolean onFullScreenClick(View v) {
        return true;
    }

    @Override
    public void onPlayerStatusChanged(int status, Object param) {

    }

    @Override
    public void onError(int error) {

    }
}
