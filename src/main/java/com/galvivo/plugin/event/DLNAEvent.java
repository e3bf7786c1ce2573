/*
 * Carries a DLNA command code, PLAY, PAUSE or STOP, posted as an event object.
 */
package com.galvivo.plugin.event;

public class DLNAEvent {
    public @interface DlnaType {}
    public static final int PLAY=0;
    public static final int PAUSE=1;
    public static final int STOP=2;
    public int type;

    public DLNAEvent(@DlnaType int type){
        this.type=type;
    }

}
