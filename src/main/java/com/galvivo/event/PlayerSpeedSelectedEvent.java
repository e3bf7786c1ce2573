package com.galvivo.event;

/**
 * Posted when a playback speed is picked in the speed menu.
 */
public class PlayerSpeedSelectedEvent {
    /** The playback speed factor, e.g. 1.5 for 1.5x. */
    public float speed;

    public PlayerSpeedSelectedEvent(float speed) {
        this.speed = speed;
    }
}
