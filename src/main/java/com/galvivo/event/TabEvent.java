package com.galvivo.event;

/**
 * Posted to the main tab screen, which forwards it to its tab fragments.
 */
public class TabEvent {
    /** 0 selects the tab whose fragment tag is in tag; other types are for the tab fragments. */
    public int type;
    /** Fragment tag of the tab to select, for type 0. */
    public String tag;

    public TabEvent(int type) {
        this.type = type;
    }
}
