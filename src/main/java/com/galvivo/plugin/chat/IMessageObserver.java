package com.galvivo.plugin.chat;

/**
 * Receives the events of one chat room; calls may come on any thread.
 */
public interface IMessageObserver {

    void onConnectionSuccess();

    void onConnectionError(MessageException exception);

    void onJoinSuccess(MessageData data);

    /**
     * @param data the failed join message, or null when the connection failed
     */
    void onJoinFailed(MessageData data, MessageException exception);

    /**
     * A room event, such as a change of the online count carried in mData.
     */
    void onMessageEvent(MessageData data);

    void onMessageReceived(MessageData data);

    void onMessageSent(MessageData data);
}
