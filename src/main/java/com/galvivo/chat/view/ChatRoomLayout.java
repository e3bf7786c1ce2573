/*
 * Shows a chat room with host details, online count, background image and a scrolling message
 * list, and keeps the room connection alive. It observes MessageHandler: sent, received and event
 * callbacks become messages on a WorkHandler, and handleMessage applies them by appending to the
 * adapter or updating the count. joinRoom first restores any recorded history, then asks
 * MessageHandler to join, and ignores further calls until a join or connection callback clears
 * isRoomJoining. The join callbacks start a 3-second heartbeat that rejoins when the network is
 * available but the room's connection is not alive. exitRoom saves the shown list to
 * MessageRecorder and stops the heartbeat. Subclasses can change the layout, message style,
 * history restoring and reconnect feedback.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageRecorder;
import com.galvivo.chat.net.MessageImageLoader;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageDataExt;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.StatefulLayout;

import java.util.List;

/**
 * @file
 * <p>聊天室基本控件</p>
 * <p>负责聊天室整体控件的显示/房间信息显示</p>
 * <p>所有弹幕在此处负责展示处理</p>
 * <p>封装消息接收类并进行监听到消息后回调更新UI</p>
 */
public class ChatRoomLayout extends BaseLayout implements IMessageObserver, WorkHandler.IWorkHandler, IChatView {

    private ViewHolder mViewHolder;
    private LinearLayoutManager mLayoutManager;
    private ChatAdapter mChatAdapter;

    /**
     * -1 until joinRoom; exitRoom does nothing while it is -1, and the heartbeat rejoins with this
     * id and mRoomName.
     */
    private int mRoomId = -1;
    private String mRoomName = null;
    private WorkHandler mHandler;

    /**
     * Message codes for the handler: append text, update the online count, heartbeat tick.
     */
    private final int MESSAGE_UPDATE_TEXT = 1000;
    private final int MESSAGE_UPDATE_EXT = 1001;
    private final int MESSAGE_BEATING = 1002;

    private ChatViewConfiguration mConfig;
    /**
     * Blocks overlapping joins; set in joinRoom and cleared by the join and connection callbacks
     * and by exitRoom.
     */
    private boolean isRoomJoining = false;

    public ChatRoomLayout(Context context) {
        super(context);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_layout;
    }

    @Override
    protected void initView(View view) {
        mViewHolder = new ViewHolder(view);
        // Delivers queued messages back to this view's handleMessage.
        mHandler = new WorkHandler(this);

        mChatAdapter = new ChatAdapter(getContext());
        mViewHolder.mRecyclerView.setAdapter(mChatAdapter);

        // Vertical and not reversed, so new messages land at the end, where handleMessage scrolls.
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mViewHolder.mRecyclerView.setLayoutManager(mLayoutManager);
        mViewHolder.mLayoutInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current room id, which is still -1 if no room has been joined.
                ChatInputDialog.start(getContext(), mRoomId);
            }
        });
    }

    /**
     * 加载背景(房间背景和默认背景)
     */
    private void loadBackgroundImage() {
        IChatProvider provider = (IChatProvider) ComponentManager.getInstance()
                .getProvider(IChatProvider.class);
        // Without a registered chat provider no background is loaded.
        if (provider == null) {
            return;
        }
        ChatConfiguration configuration = getChatConfiguration();
        String defaultUrl = configuration != null ? configuration.getDefaultBg() : "";
        // The room's own background wins; otherwise the configured default is used, or "" when
        // there is no configuration.
        String imageUrl = !TextUtils.isEmpty(mConfig.getImageBg()) ? mConfig.getImageBg() : defaultUrl;
        MessageImageLoader.load(mViewHolder.mIvBg, imageUrl, null);
    }

    /**
     * 更新房间用户数量
     *
     * @param data 房间的扩展数据
     */
    private void updateMessageCount(MessageData data) {
        // Only messages whose data parses into MessageDataExt change the count; empty data or a
        // null parse result is ignored.
        if (TextUtils.isEmpty(data.getMData())) {
            return;
        }
        MessageDataExt mMessageExt = MessageDataExt.parseJson(data.getMData());
        if (mMessageExt == null) {
            return;
        }
        // The count is shown later, when handleMessage takes this message off the queue.
        Message message = Message.obtain();
        message.obj = mMessageExt;
        message.what = MESSAGE_UPDATE_EXT;
        mHandler.sendMessage(message);
    }

    /**
     * 更新房间聊天内容
     *
     * @param data 消息发送/接收数据
     */
    private void updateMessageText(MessageData data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = MESSAGE_UPDATE_TEXT;
        mHandler.sendMessage(message);
    }

    /**
     * 持续心跳事件
     */
    private void continueBeating() {
        // Dropping any queued tick before scheduling keeps at most one heartbeat pending, so
        // repeated callbacks do not multiply it.
        mHandler.removeMessages(MESSAGE_BEATING);
        mHandler.sendEmptyMessageDelayed(MESSAGE_BEATING, 3000);
    }

    /**
     * Called just before a heartbeat rejoin; empty here so subclasses can show feedback.
     */
    public void onStartReconnect() {
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_UPDATE_TEXT: {
                final MessageData data = (MessageData) message.obj;
                mChatAdapter.addMessage(data,getMessageStyle());
                // Scrolls to the last index, e.g. position 4 once the adapter holds 5 items.
                mViewHolder.mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
                break;
            }
            case MESSAGE_UPDATE_EXT: {
                final MessageDataExt data = (MessageDataExt) message.obj;
                mViewHolder.mTvCount.setText("当前在线：" + data.getCount() + "人");
                break;
            }
            case MESSAGE_BEATING: {
                // Rejoins only when the network is up and MessageHandler says this room's
                // connection is not alive; either way the tick reschedules itself, so it repeats
                // every 3 s until exitRoom removes it.
                if (NetworkUtils.isNetworkAvailable(getContext()) &&
                        !MessageHandler.getInstance().isConnectionAlive(mRoomId)) {
                    onStartReconnect();
                    DLog.d("开始重新连接");
                    joinRoom(mRoomId, mRoomName);
                }
                continueBeating();
                break;
            }
        }
    }

    @Override
    public View getChatView() {
        return this;
    }

    @Override
    public void joinRoom(int roomId, String roomName) {
        // A second call while a join is under way is ignored, even for a different room.
        if (isRoomJoining) {
            return;
        }
        isRoomJoining = true;
        mRoomId = roomId;
        mRoomName = roomName;
        // History that exitRoom stored for this room id is shown before the new join starts.
        List<MessageData> messageList = MessageRecorder.get().getRecordList(mRoomId);
        if (messageList != null && shouldShowLastRecord()) {
            mChatAdapter.addMessage(messageList, getMessageStyle());
        }
        // This view is registered as the observer that gets the join and message callbacks.
        MessageHandler.getInstance().joinRoom(mRoomId, mRoomName, this);
    }

    /**
     * Subclass hook; returning false skips restoring stored history in joinRoom.
     */
    public boolean shouldShowLastRecord() {
        return true;
    }

    @Override
    public void exitRoom() {
        if (mRoomId == -1) {
            return;
        }
        // Stores the shown list so that a later join of the same room can restore it, then clears
        // the joining flag so the next join is not blocked.
        MessageRecorder.get().putMessageList(mRoomId, mChatAdapter.getMessageList());
        MessageHandler.getInstance().exitRoom(mRoomId);
        mHandler.removeMessages(MESSAGE_BEATING);
        isRoomJoining = false;
    }

    public ChatConfiguration getChatConfiguration() {
        IChatProvider provider = (IChatProvider) ComponentManager.getInstance()
                .getProvider(IChatProvider.class);
        return provider.getConfiguration();
    }

    @Override
    public void onJoinSuccess(MessageData data) {
        DLog.e("onJoinSuccess", data);
        // Success and failure both start the heartbeat, so a failed join is retried on a later
        // tick while the connection is not alive.
        continueBeating();
        isRoomJoining = false;
    }

    @Override
    public void onJoinFailed(MessageData data, MessageException error) {
        DLog.e("onJoinFailed", data);
        continueBeating();
        isRoomJoining = false;
    }

    @Override
    public void onMessageSent(MessageData data) {
        DLog.e("onMessageSent", data);
        updateMessageText(data);
    }

    @Override
    public void onMessageReceived(MessageData data) {
        DLog.e("onMessageReceived", data);
        updateMessageText(data);
    }

    @Override
    public void onMessageEvent(MessageData data) {
        DLog.e("onMessageEvent", data);
        updateMessageText(data);
        // Event messages are added to the list and may also carry the online count.
        updateMessageCount(data);
    }

    @Override
    public void onConnectionSuccess() {
        DLog.d("onConnectionSuccess");
        isRoomJoining = false;
    }

    @Override
    public void onConnectionError(MessageException error) {
        // Handled as a failed join without data, which starts the heartbeat and clears the joining
        // flag.
        onJoinFailed(null, error);
        isRoomJoining = false;
    }

    @Override
    public void setConfig(ChatViewConfiguration config) {
        // Needs the views from initView; mConfig set here is also read by loadBackgroundImage
        // below.
        mConfig = config;
        mViewHolder.mTvName.setText(mConfig.getName());
        mViewHolder.mTvInfo.setText(mConfig.getDescription());

        if (!TextUtils.isEmpty(mConfig.getUserIcon())) {
            MessageImageLoader.load(mViewHolder.mIvIcon, config.getUserIcon(),
                    getResources().getDrawable(R.drawable.xml_user_default), true);
        } else {
            MessageImageLoader.load(mViewHolder.mIvIcon,
                    getResources().getDrawable(R.drawable.xml_user_default), true);
        }

        // Status 0 means the broadcast has ended; any other value means live.
        mViewHolder.mTvStatus.setText(mConfig.getStatus() == 0 ? "直播结束" : "正在直播");

        //加载背景
        loadBackgroundImage();
    }

    /**
     * Style handed to the adapter for every added message, both live and restored; 0 here.
     */
    public int getMessageStyle(){
        return 0;
    }


    static class ViewHolder {
        ImageView mIvBg;     // 背景
        ImageView mIvIcon;   // 主播头像
        TextView mTvName;   // 主播名称
        TextView mTvCount;   // 观众数
        TextView mTvStatus;   // 聊天室状态
        TextView mTvInfo;   // 聊天室简介
        RelativeLayout mLayoutInput;// 聊天室输入框
        RecyclerView mRecyclerView;             // 列表
        StatefulLayout mLayoutState;  // 列表状态布局


        ViewHolder(View itemView) {
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvInfo = itemView.findViewById(R.id.tv_info);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mLayoutInput = itemView.findViewById(R.id.layout_input);
            mLayoutState = itemView.findViewById(R.id.layout_state);
        }
    }

}
