/*
 * Web socket for one room. It forwards its events to the MessageHandler singleton, tagged with the
 * room id given at construction. Incoming text is passed on untagged, because the room id is read
 * from the message itself.
 */
package com.galvivo.chat.core;

import com.galvivo.plugin.chat.MessageException;
import com.galvivo.utils.debug.DLog;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MessageSocket extends WebSocketClient {

    private int mRoomId = -1;

    public MessageSocket(int rid, URI uri, Map<String, String> headers) {
        super(uri, headers);
        mRoomId = rid;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Reported as a connection error whether the close was local or remote.
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        DLog.e("onClose", reason);
        MessageHandler.getInstance().notifyConnectionError(mRoomId, new MessageException(reason));
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        MessageHandler.getInstance().notifyConnectionError(mRoomId, new MessageException(ex));
    }

    @Override
    public void onMessage(String message) {
        MessageHandler.getInstance().notifyMessageReceived(message);
    }

    @Override
    public void onOpen(ServerHandshake handShake) {
        MessageHandler.getInstance().notifyConnectionSuccess(mRoomId);
    }

    @Override
    public void send(String text) {
        // Logs only after the send returns, so a send that throws is not logged.
        super.send(text);
        DLog.d("send:" + text);
    }
}
