package com.galvivo.plugin.danmu;

/**
 * A view that plays danmu in step with the video.
 */
public interface IDanmuView {

    /**
     * Starts loading from the playback time in milliseconds.
     */
    void start(long time);

    /**
     * Moves to the playback time in milliseconds.
     */
    void update(int time);

    void pause();

    void resume();

    void stop();

    void destroy();

    /**
     * Sends content to the server at playback time in milliseconds.
     */
    void send(String content, int time);

    /**
     * Shows content locally at once in the given ARGB color; nothing is sent.
     */
    void sendInstant(String content, int color);

    void setConfig(DanmuConfig config);

    void setSwitch(boolean isOpen);

    boolean getSwitch();
}
