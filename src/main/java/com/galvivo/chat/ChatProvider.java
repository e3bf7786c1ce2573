/*
 * Chat plugin entry: it builds the two room views and passes observer registration through to the
 * shared MessageDispatcher. It also holds the configuration and token that MessageHandler reads
 * for the socket URL and the "token" request header. init does nothing, so the configuration must
 * be set before a room is joined.
 */
package com.galvivo.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.chat.core.MessageDispatcher;
import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.chat.view.ChatRoomLayoutWhite;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.debug.DLog;

public class ChatProvider implements IChatProvider {

    private String mToken;
    private ChatConfiguration mChatConfiguration;

    @Override
    public void init(Context application) {

    }

    @Override
    public IChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public IChatView createChatViewWhite(Context context) {
        return new ChatRoomLayoutWhite(context);
    }

    @Override
    public void configChatView(IChatView chatView, ChatViewConfiguration viewConfiguration) {
        // The view applies the configuration itself; this provider keeps no copy of it.
        chatView.setConfig(viewConfiguration);

    }

    @Override
    public void registerObserver(int rid, IMessageObserver subscriber) {
        // An observer whose hash code is already registered is not added again, even for another
        // room.
        MessageDispatcher.getInstance().register(rid, subscriber);
    }

    @Override
    public void unregisterObserver(IMessageObserver subscriber) {
        MessageDispatcher.getInstance().unregister(subscriber);
    }

    @Override
    public void setConfiguration(ChatConfiguration configuration) {
        this.mChatConfiguration = configuration;
    }

    @Override
    public ChatConfiguration getConfiguration() {
        return mChatConfiguration;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void setToken(String token) {
        DLog.d("当前聊天室Token:" + this.mToken);
        // Only the first non-empty token is kept: once one is set, later calls return without
        // change, while null or empty input may still replace an unset token.
        if (!TextUtils.isEmpty(this.mToken)) {
            return;
        }
        this.mToken = token;
    }
}
