package com.galvivo.event;

/**
 * Posted to toggle edit mode on list screens.
 */
public class EditEvent {
    /** 0 toggles edit mode; subscribers ignore other types. */
    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
