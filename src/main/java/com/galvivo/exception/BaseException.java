package com.galvivo.exception;

/**
 * Checked exception of the app whose message is meant to be shown to the user.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}
