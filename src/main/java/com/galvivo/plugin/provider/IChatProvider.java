package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;

public interface IChatProvider extends IComponentProvider {
    /**
     * 注册一个聊天系统观察者
     *
     * @param type     回调的类型
     * @param observer 对应的回调
     */
    void registerObserver(int type, IMessageObserver observer);

    /**
     * 反注册一个聊天系统观察者
     *
     * @param observer 需要释放的观察者
     */
    void unregisterObserver(IMessageObserver observer);

    /**
     * @param context 上下文
     * @return 返回一个聊天记录的view
     */
    IChatView createChatView(Context context);

    /**
     * Same parameters as createChatView and also returns an IChatView.
     */
    IChatView createChatViewWhite(Context context);

    /**
     * @return 用户的token
     */
    String getToken();

    /**
     * 设置token
     *
     * @param token 用户的token
     */
    void setToken(String token);

    ChatConfiguration getConfiguration();

    /**
     * ChatConfiguration fields are plain Strings and stay null when absent from the JSON.
     */
    void setConfiguration(ChatConfiguration config);

    /**
     * Takes both the view and its ChatViewConfiguration, whereas IChatView.setConfig takes the
     * configuration alone.
     */
    void configChatView(IChatView iChatView, ChatViewConfiguration configuration);
}
