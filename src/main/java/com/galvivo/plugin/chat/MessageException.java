package com.galvivo.plugin.chat;

/**
 * A chat connection, join or call failure reported to IMessageObserver.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(Throwable cause) {
        super(cause);
    }
}
