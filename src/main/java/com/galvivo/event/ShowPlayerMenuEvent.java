package com.galvivo.event;

/**
 * Posted by the landscape player controller to open a bottom menu of the player detail screen.
 */
public class ShowPlayerMenuEvent {
    /** 0 episode list, 1 source list, 2 playback speed. */
    public int menuType;

    public ShowPlayerMenuEvent(int menuType) {
        this.menuType = menuType;
    }
}
