/*
 * Receives chat-room events for a live room and turns chat text into danmu. Received, sent and
 * generic message events all go through dispatchMessage. It queues the message on a WorkHandler
 * and, for a sent chat message, runs the comment-live task. handleMessage later passes the text to
 * the danmu provider. Connection and join callbacks only log.
 */
package com.galvivo.live;

import android.graphics.Color;
import android.os.Message;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;

public class LiveMessageObserver implements IMessageObserver, WorkHandler.IWorkHandler {

    private IDanmuManagerProvider danmuProvider;

    /**
     * The handler calls back handleMessage on this observer, so messages are queued through it
     * rather than passed to the danmu provider inline.
     */
    private WorkHandler workHandler = new WorkHandler(this);

    public LiveMessageObserver() {
        danmuProvider = ComponentManager.getInstance().
                getProvider(IDanmuManagerProvider.class);
    }

    private void dispatchMessage(MessageData messageData) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = messageData;
        workHandler.sendMessage(message);
        // The task runs only when MSend and MType are both 1, the same pair that handleMessage
        // draws in red.
        if (messageData.getMSend() == 1) {
            // 发送聊天成功尝试完成任务
            if (messageData.getMType() == 1) {
                TaskHelper.getInstance().execute(TaskHelper.TaskType.COMMENT_LIVE);
            }
        }
    }

    @Override
    public void onMessageEvent(MessageData messageData) {
        DLog.e("ActivityLive", "onMessageEvent");
        dispatchMessage(messageData);
    }

    @Override
    public void onConnectionSuccess() {
        DLog.e("ActivityLive", "onConnectionSuccess");
    }

    @Override
    public void onConnectionError(MessageException exception) {
        DLog.e("ActivityLive", "onConnectionError");
    }

    @Override
    public void onJoinSuccess(MessageData messageData) {
        DLog.e("ActivityLive", "onJoinSuccess");
    }

    @Override
    public void onJoinFailed(MessageData messageData, MessageException exception) {
        DLog.e("ActivityLive", "onJoinFailed");
    }

    @Override
    public void onMessageReceived(MessageData messageData) {
        DLog.e("ActivityLive", "onMessageReceived");
        dispatchMessage(messageData);
    }

    @Override
    public void onMessageSent(MessageData messageData) {
        DLog.e("ActivityLive", "onMessageSent");
        dispatchMessage(messageData);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            MessageData messageData = (MessageData) message.obj;
            if (messageData.getMType() == 1) {
                String content = messageData.getMMsg();
                // Only MType 1 reaches this point. Text longer than 20 characters is cut to its
                // first 19, so a 25-character message keeps characters 0 to 18.
                if (content.length() > 20) {
                    content = content.substring(0, 19);
                }
                // Messages with MSend 1 are shown in red; all others use the fixed color
                // 0xffdadada.
                danmuProvider.sendInstant(content, messageData.getMSend() == 1 ? Color.RED : 0xffdadada);
            }
        }
    }
}
