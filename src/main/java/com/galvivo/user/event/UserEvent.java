package com.galvivo.user.event;

/**
 * Posted on EventBus when the current user changes; type tells how.
 */
public class UserEvent {

    /** A user logged in. */
    public static final int LOGIN = 1;
    /** The user logged out. */
    public static final int LOGOUT = 3;
    /** The user's info was updated. */
    public static final int UPDATE = 4;

    public final int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
