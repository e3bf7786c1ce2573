/*
 * Builds outgoing MessageData stamped with the current user's identity, and marks incoming
 * messages as sent or received by comparing user ids. The user provider is looked up and its user
 * info parsed once, in the constructor; mUserData is not reassigned afterwards, so later changes
 * to the user info are not seen here. The builders return null when there is no provider, the
 * provider reports no login, or no user info was parsed.
 */
package com.galvivo.chat.core;

import com.galvivo.chat.model.UserData;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.utils.GsonHelper;

public class MessageParser {

    //主播
    public static final int USER_TYPE_MASTER = 2;
    //游客
    public static final int USER_TYPE_GUEST = 1;

    private IUserProvider mUserProvider;

    private UserData mUserData;

    // 系统消息
    public static final int CODE_ROOM_JOIN = 0;  //加入
    public static final int CODE_ROOM_EXIT = 1;  //退出
    public static final int CODE_ROOM_CHAT = 2;  //聊天消息

    // 本地类型
    public static final int TYPE_MSG_SYSTEM = 0;  //消息
    /**
     * Values for mType. MessageHandler sends chat as type 1 and requests as type 2, and only types
     * 0 to 2 read from the socket reach observers; type 4 marks tips made locally.
     */
    public static final int TYPE_MSG_CHAT = 1;    //聊天
    public static final int TYPE_MSG_RPC = 2;     //rpc 回调消息
    public static final int TYPE_MSG_OTHER = 3;   //其他类型
    public static final int TYPE_MSG_TIP = 4;     //本地的提示消息

    public static final int ROOM_STATUS_OPEN = 1;
    public static final int ROOM_STATUS_CLOSE = 0;

    //系统用户
    public static final int USER_TYPE_SYSTEM = 0;

    // 发送与接收
    public @interface SendType {
    }

    public static final int SEND_TYPE_RECEIVE = 0;
    public static final int SEND_TYPE_SEND = 1;

    public MessageParser() {
        mUserProvider = (IUserProvider) ComponentManager.getInstance().getProvider(IUserProvider.class);
        mUserData = GsonHelper.getInstance().fromJson(mUserProvider.getUserInfo(), UserData.class);
    }

    /**
     * Replaces the message's user block with a fresh one for the current user. It expects a
     * logged-in user with parsed info, since it reads the block straight from
     * generateUserMessage's result.
     */
    public void fillUserData(MessageData data) {
        MessageData messageData = generateUserMessage();
        data.setUData(messageData.getUData());
    }

    /**
     * The type set here is system; MessageHandler changes it to chat or tip before the message is
     * used.
     */
    public MessageData generateChatMessage(int rid, String message) {
        MessageData messageData = generateUserMessage();
        if (messageData == null) {
            return null;
        }
        messageData.setMCode(CODE_ROOM_CHAT);
        messageData.setMMsg(message);
        messageData.setRId(rid);
        messageData.setMSend(SEND_TYPE_SEND);
        messageData.setMType(TYPE_MSG_SYSTEM);
        return messageData;
    }

    /**
     * 生成系统的消息
     *
     * @param rid
     * @param type
     * @return
     */
    public MessageData generateSystemMessage(int rid, int type) {
        // type becomes mCode, for example CODE_ROOM_JOIN. The rid must not be negative, since
        // sendMessage throws on a negative one.
        MessageData messageData = generateUserMessage();
        if (messageData == null) {
            return null;
        }
        messageData.setMCode(type);
        messageData.setMSend(SEND_TYPE_SEND);
        messageData.setRId(rid);
        messageData.setMType(TYPE_MSG_SYSTEM);
        return messageData;
    }

    /**
     * 生成用户的消息
     *
     * @return
     */
    public MessageData generateUserMessage() {
        // Returns null when no user provider exists, nobody is logged in or no user info was
        // cached. Callers that read the result must handle that.
        if (mUserProvider == null || !mUserProvider.isLogin() || mUserData == null) {
            return null;
        }
        // Each message gets an open room status, the current time in milliseconds, and the user's
        // rule id, nickname, id and avatar.
        MessageData messageData = new MessageData();
        messageData.setRStatus(ROOM_STATUS_OPEN);
        messageData.setMTime(System.currentTimeMillis());
        messageData.setMSend(SEND_TYPE_SEND);
        MessageData.UDataBean uDataBean = new MessageData.UDataBean();
        uDataBean.setULevel(mUserData.getUser().getRuleId());
        uDataBean.setUName(mUserData.getUser().getNickname());
        uDataBean.setUId(mUserData.getUser().getId());
        uDataBean.setUIcon(mUserData.getUserDetail().getAvatar());
        messageData.setUData(uDataBean);
        return messageData;
    }

    /**
     * 处理消息
     *
     * @param data
     */
    public void handleMessage(MessageData data) {
        // Without a user block, the send direction is left as it came in the JSON.
        if (data.getUData() == null) {
            return;
        }
        data.setMSend(mUserData != null && data.getUData().getUId() == mUserData.getUser().getId() ? SEND_TYPE_SEND : SEND_TYPE_RECEIVE);
    }

    /**
     * Unlike handleMessage, this also requires the provider to report a login, so with no login
     * every message counts as not sent by this user.
     */
    public boolean isSendByMe(MessageData data) {
        return mUserProvider != null
                && mUserProvider.isLogin()
                && mUserData != null
                && data != null
                && data.getUData() != null
                && data.getUData().getUId() == mUserData.getUser().getId();
    }

    public MessageData parseMessage(String message) {
        return GsonHelper.getInstance().fromJson(message, MessageData.class);
    }

}
