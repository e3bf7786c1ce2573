/*
 * Supplies do-nothing defaults for every callback of both OnControllerListener and
 * PlayerAdapter.OnPlayerStatusListener, so one object can be handed to a player for both roles
 * while overriding only the events it needs. Each boolean handler returns false, the two getters
 * return 0, and the void callbacks ignore their arguments.
 */
package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;

import org.jetbrains.annotations.Nullable;

public class AbsOnControllerListener implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {

    @Override
    public boolean onFullScreenClick(@Nullable View view, boolean z) {
        return false;
    }

    @Override
    public boolean onBackClick(@Nullable View view) {
        return false;
    }

    @Override
    public boolean onNextClick(@Nullable View view) {
        return false;
    }

    @Override
    public boolean onSeek(@Nullable View view, int i, float f) {
        return false;
    }

    @Override
    public boolean onP2pInfoClick(@Nullable View view) {
        return false;
    }

    @Override
    public void onProgressChanged(int i) {

    }

    @Override
    public boolean onLockClick(@Nullable View view) {
        return false;
    }

    @Override
    public int getCurrentPlayDuration() {
        return 0;
    }

    @Override
    public int getCurrentPlayProgress() {
        return 0;
    }

    @Override
    public boolean onPlayPauseClick(@Nullable View view, boolean z) {
        return false;
    }

    @Override
    public boolean onShareClick(@Nullable View view) {
        return false;
    }

    @Override
    public boolean onDlnaClick(@Nullable View view) {
        return false;
    }

    @Override
    public void onSpeedChanged(float f) {

    }

    @Override
    public boolean onDanmuClick(@Nullable View view) {
        return false;
    }

    @Override
    public boolean onMoreClick(@Nullable View view) {
        return false;
    }

    /**
     * Ignores every status; BirdVideoPlayer, for example, reports status -1 with payload 0 to its
     * adapter's status listener when resolving an address fails.
     */
    @Override
    public void onPlayerStatusChanged(int status, @Nullable Object payload) {

    }
}
