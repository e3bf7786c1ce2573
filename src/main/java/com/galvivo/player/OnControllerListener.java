package com.galvivo.player;

import android.view.View;

/**
 * What a player's controller reports to its host. A click callback returns true when the host
 * consumed it, and the player then skips its own action; false lets the player act. Hosts
 * override only what they need, so every method has a default that consumes nothing. Several
 * hosts name the same control differently (play: onPlayPauseClick, onPlayClick, onPlayToggle;
 * back: onBackClick, onTitleReturnViewClick; cast: onCastClick, onDlnaClick), and the player asks
 * each of them.
 */
public interface OnControllerListener {

    default boolean onBackClick(View view) {
        return false;
    }

    default boolean onTitleReturnViewClick(View view) {
        return false;
    }

    /**
     * @param isPlaying whether the player was playing when the button was clicked
     */
    default boolean onPlayPauseClick(View view, boolean isPlaying) {
        return false;
    }

    default boolean onPlayClick(View view, boolean isPlaying) {
        return false;
    }

    default boolean onPlayToggle(View view) {
        return false;
    }

    /**
     * A seek the user made on the progress bar.
     *
     * @param position target position in milliseconds
     * @param max      duration in milliseconds
     */
    default boolean onSeek(View view, int position, float max) {
        return false;
    }

    /**
     * @param landscape whether the player goes to landscape
     */
    default boolean onFullScreenClick(View view, boolean landscape) {
        return false;
    }

    default boolean onFullScreenClick(View view) {
        return false;
    }

    /**
     * The cast button; returning true holds the cast back (e.g. while a share is asked for).
     */
    default boolean onCastClick(View view) {
        return false;
    }

    default boolean onDlnaClick(View view) {
        return false;
    }

    default boolean onNextClick(View view) {
        return false;
    }

    default boolean onLockClick(View view) {
        return false;
    }

    default boolean onDanmuClick(View view) {
        return false;
    }

    default boolean onShareClick(View view) {
        return false;
    }

    default boolean onMoreClick(View view) {
        return false;
    }

    default boolean onP2pInfoClick(View view) {
        return false;
    }

    default boolean onFloatClick(View view) {
        return false;
    }

    default boolean onSettingsClick(View view) {
        return false;
    }

    default boolean onSoundClick(View view, boolean isSoundOn) {
        return false;
    }

    default boolean onRetryClick(View view) {
        return false;
    }

    default boolean onScaleChanged(View view, boolean scale) {
        return false;
    }

    /**
     * The controller was shown (true) or hidden (false).
     */
    default boolean onActiveChanged(View view, boolean active) {
        return false;
    }

    default boolean onSpeedSelected(View view, int index, float value) {
        return false;
    }

    default void onSpeedChanged(float speed) {
    }

    default void onBrightnessChanged(float value) {
    }

    /**
     * Playback moved on, as a fraction of the duration from 0 to 1.
     */
    default void onProgressChanged(float progress) {
    }

    /**
     * Playback moved on, in milliseconds.
     */
    default void onProgressChanged(int position) {
    }

    /**
     * Seconds played of the current video, reported with each progress step.
     */
    default void onPlayDuration(int playDuration) {
    }

    /**
     * The video played to its end; percent is the position reached as a fraction of the duration.
     */
    default void onCompletion(float percent) {
    }

    /**
     * The free watch time set with HiveVideoPlayer.setFreeTime ran out.
     *
     * @param leftTime seconds of the video left unwatched
     */
    default void onFreeTimeEnd(int leftTime) {
    }

    /**
     * The engine failed with the given error code.
     */
    default void onError(int error) {
    }

    /**
     * Playback position in milliseconds the host keeps, 0 when it keeps none.
     */
    default int getCurrentPlayProgress() {
        return 0;
    }

    /**
     * Duration in milliseconds the host keeps, 0 when it keeps none.
     */
    default int getCurrentPlayDuration() {
        return 0;
    }
}
