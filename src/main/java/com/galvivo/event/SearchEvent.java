package com.galvivo.event;

/**
 * Posted to hand a keyword to the search screen.
 */
public class SearchEvent {
    /** 0 fills the search box and searches the keyword, 1 only fills the search box. */
    public int type;
    public String keyword;

    public SearchEvent(int type) {
        this.type = type;
    }
}
