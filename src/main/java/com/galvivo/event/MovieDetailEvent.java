package com.galvivo.event;

/**
 * Posted to open or close the movie detail drawer of the player detail screen.
 */
public class MovieDetailEvent {
    /** true opens the drawer, false closes it. */
    public boolean isShow;

    public MovieDetailEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
