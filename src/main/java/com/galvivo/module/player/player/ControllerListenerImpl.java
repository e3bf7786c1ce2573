/*
 * Gives OnControllerListener no-op defaults: each boolean handler returns false, both getters
 * return 0, and onSpeedChanged ignores its value. Being abstract, it is meant to be subclassed
 * with only the needed callbacks overridden; unlike AbsOnControllerListener it does not also take
 * player status changes.
 */
package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.player.OnControllerListener;

/**
 * OnControllerListener 的空实现
 */
public abstract class ControllerListenerImpl implements OnControllerListener {
    @Override
    public boolean onLockClick(View target) {
        return false;
    }

    @Override
    public boolean onFullScreenClick(View target, boolean checked) {
        return false;
    }

    @Override
    public boolean onPlayPauseClick(View target, boolean checked) {
        return false;
    }

    @Override
    public boolean onSeek(View target, int what, float extra) {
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
    public boolean onNextClick(View target) {
        return false;
    }

    @Override
    public void onSpeedChanged(float speed) {

    }

    @Override
    public boolean onDlnaClick(View target) {
        return false;
    }

    @Override
    public boolean onMoreClick(View target) {
        return false;
    }

    @Override
    public boolean onShareClick(View target) {
        return false;
    }

    @Override
    public boolean onP2pInfoClick(View target) {
        return false;
    }

    @Override
    public boolean onDanmuClick(View target) {
        return false;
    }

    @Override
    public boolean onBackClick(View target) {
        return false;
    }
}
