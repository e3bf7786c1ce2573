package com.galvivo.event;

/**
 * Event about a web page to open.
 */
public class WebEvent {
    /** 0: url was picked from the web history. */
    public int type;
    public String url;

    public WebEvent(int type) {
        this.type = type;
    }
}
