package com.galvivo.danmu.contract;

/**
 * Loads the danmu of the playing video and feeds them to its view in step with playback.
 */
public interface IDanmuPresenter {

    /** Moves to the playback time in milliseconds, showing the danmu of that second. */
    void updateTime(long time);

    /** Drops the queued danmu and loads those from the playback time in milliseconds. */
    void request(long time);

    /** Sends content to the server at playback time in milliseconds and shows it once accepted. */
    void send(String content, int time);

    /** Shows content at once in the given ARGB color; nothing is sent. */
    void sendInstant(String content, int color);

    void setSwitch(boolean isOpen);

    boolean getSwitch();

    void pause();

    void resume();

    void stop();

    void destroy();
}
