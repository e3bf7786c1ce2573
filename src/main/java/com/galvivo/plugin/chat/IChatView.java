/*
 * Declares a chat view component: its root view, joining and leaving a room, and applying view
 * configuration.
 */
package com.galvivo.plugin.chat;

import android.view.View;

/**
 * 聊天的view
 */
public interface IChatView {

    /**
     * @return 主view
     */
    View getChatView();
    void joinRoom(int rid, String uToken);
    void exitRoom();
    void setConfig(ChatViewConfiguration config);
}
