package com.galvivo.net.event;

/**
 * Posted on the EventBus when a request fails with an HTTP error status, e.g. 401 when the login
 * token is no longer accepted.
 */
public class NetExceptionEvent {

    private final int code;

    public NetExceptionEvent(int code) {
        this.code = code;
    }

    /** The HTTP status code of the failed response. */
    public int getCode() {
        return code;
    }
}
