package com.galvivo.plugin.danmu;

/**
 * Danmu settings shared by the provider and its views: the movie shown and how items look.
 */
public class DanmuConfig {
    /**
     * Drama id whose danmu are loaded; -1 means none.
     */
    public int mMovieId = -1;
    /**
     * Title of the playing video; empty means none.
     */
    public String mMovieKey;
    /**
     * Text size in dp.
     */
    public int mDanmuTextSize = 14;
    public boolean mDanmuTextBold;
    /**
     * How long one item stays on screen, in milliseconds.
     */
    public int mDanmuShowDuration = 4800;
    /**
     * Length of playback time fetched per request, in milliseconds.
     */
    public long mResquestDuration = 600000;
}
