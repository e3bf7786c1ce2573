package com.galvivo.event;

/**
 * Posted from the free-watch tips card of the player.
 */
public class MovieFreeEvent {
    /** 3: free watching is granted, so playback resumes. */
    public int type;

    public MovieFreeEvent(int type) {
        this.type = type;
    }
}
