/*
 * Runs the client side of chat rooms: one web socket per room id, plus a table of request
 * callbacks keyed by call id. joinRoom opens a room's socket on a pool thread, registers the
 * subscriber and sends a join request. The two sendMessage methods send chat and requests that
 * expect a reply. Socket text arrives in notifyMessageReceived, which fans chat and system
 * messages out through MessageDispatcher and matches replies to callbacks by call id. A two-second
 * heartbeat fails callbacks left unanswered too long.
 */
package com.galvivo.chat.core;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageHandler implements WorkHandler.IWorkHandler {

    private final MessageParser mMessageParser;
    private static volatile MessageHandler sInstance;
    private final IChatProvider mChatProvider;
    /**
     * 本地缓存
     **/
    private Map<Integer, MessageSocket> mSocketCache;
    /**
     * Shared counter for call ids. addCallback increments it before use, so the first id is 1001.
     */
    private static int mRpcCallbackId = 1000;

    /**
     * Pending request callbacks by call id. An entry leaves either when its reply arrives or when
     * the heartbeat expires it.
     */
    private SparseArray<RpcCallBack> mRpcCallbacks;

    private WorkHandler mHandler;

    private int mBeatTime = 2000;

    private final int MEG_WHAT_RPC_BEAT = 1;

    /**
     * Only a reply whose call data has code 200 counts as a joined room. A reply with no call data
     * or another code is a failed join that carries the reply, and a timeout is a failed join with
     * no data.
     */
    private RpcCallBack mJoinCallback = new RpcCallBack() {
        @Override
        public void onCallback(MessageData data) {
            if (data != null
                    && data.getCallData() != null
                    && data.getCallData().getCode() == 200) {
                onJoinSuccess(data);
            } else {
                onJoinFailed(data, new MessageException("加入失败"));
            }
        }

        @Override
        public void onError(MessageException e) {
            onJoinFailed(null, e);
        }
    };

    /**
     * Builds the parser, which reads the user info once, and starts the heartbeat. The URL, header
     * and tip helpers all check the chat provider for null.
     */
    public MessageHandler() {
        mChatProvider = (IChatProvider) ComponentManager.getInstance().getProvider(IChatProvider.class);
        mSocketCache = new ConcurrentHashMap<>();
        mMessageParser = new MessageParser();
        mRpcCallbacks = new SparseArray<>();
        mHandler = new WorkHandler(this);
        mHandler.sendEmptyMessageDelayed(MEG_WHAT_RPC_BEAT, mBeatTime);
    }

    /**
     * Synchronized with the timeout sweep and with reply handling, so an id is stored before
     * either can look it up.
     */
    private synchronized int addCallback(RpcCallBack rpcCallback) {
        mRpcCallbacks.put(++mRpcCallbackId, rpcCallback);
        return mRpcCallbackId;
    }

    /**
     * Expired keys are collected first and removed afterwards, so the array is not changed while
     * it is walked by position. With a 2000 ms limit and a 2000 ms beat, a request sent at t=0
     * survives the beat near t=2000, because the test is strictly greater, and fails at the next
     * one: timeouts land between about two and four seconds.
     */
    private synchronized void checkCallbackTimeOut() {
        if (mRpcCallbacks == null) {
            return;
        }
        if (mRpcCallbacks.size() == 0) {
            return;
        }
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < mRpcCallbacks.size(); i++) {
            int key = mRpcCallbacks.keyAt(i);
            RpcCallBack callBack = mRpcCallbacks.get(key);
            long timeSpan = System.currentTimeMillis() - callBack.callTime;
            if (timeSpan > mRpcExpireTimeval) {
                set.add(key);
            }
        }
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            RpcCallBack callBack = mRpcCallbacks.get(key);
            mRpcCallbacks.remove(key);
            // Removed before onError runs, so a late reply finds nothing and cannot complete the
            // callback a second time.
            callBack.onError(new MessageException("调用超时"));
        }
        set.clear();
    }

    private URI getConnectionURI() throws URISyntaxException {
        if (mChatProvider != null) {
            // Throws if the configuration is missing or the URL is malformed; joinRoom catches
            // this and reports a connection error.
            return URI.create(mChatProvider.getConfiguration().getSocketUrl());
        }
        return null;
    }

    public static MessageHandler getInstance() {
        if (sInstance == null) {
            synchronized (MessageHandler.class) {
                if (sInstance == null) {
                    sInstance = new MessageHandler();
                }
            }
        }
        return sInstance;
    }

    private Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        if (mChatProvider != null) {
            // The header is added whenever a provider exists, even while its token is still null.
            headers.put("token", mChatProvider.getToken());
        }
        return headers;
    }

    private void onJoinFailed(MessageData data, MessageException e) {
        // A join that timed out has no answer, so no room id to report to: it is only logged.
        if (data == null) {
            DLog.e("onJoinFailed", e.getMessage());
            return;
        }
        MessageDispatcher.getInstance().notifyJoinFailed(data.getRId(), data, e);
    }

    private void onJoinSuccess(MessageData data) {
        MessageDispatcher.getInstance().notifyJoinSuccess(data.getRId(), data);
    }

    /**
     * Shows the configured top message to the room's local observers as a received tip; it is
     * never sent over the socket. Nothing happens when there is no provider, the message is empty
     * or no user is logged in.
     */
    private void sendLocalTipMessage(int rid) {
        if (mChatProvider == null) {
            return;
        }
        String topMessage = mChatProvider.getConfiguration().getTopMsg();
        if (!TextUtils.isEmpty(topMessage)) {
            MessageData messageData = mMessageParser.generateChatMessage(rid, topMessage);
            if (messageData == null) {
                return;
            }
            // generateChatMessage marks the message as system, so its type is overwritten here.
            messageData.setMType(MessageParser.TYPE_MSG_TIP);

            MessageDispatcher.getInstance().notifyMessageReceived(messageData.getRId(), messageData);
        }
    }

    /**
     * On a pool thread, sends the exit request, then drops and closes the room's socket and
     * removes all of that room's observers without waiting for the reply. The request's callback
     * closes the same socket again on a reply or a timeout.
     */
    public void exitRoom(final int rid) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final MessageSocket webSocketClient = mSocketCache.get(rid);
                MessageData messageData = mMessageParser.generateSystemMessage(rid, MessageParser.CODE_ROOM_EXIT);
                sendMessage(messageData, new RpcCallBack() {
                    @Override
                    public void onCallback(MessageData data) {
                        if (webSocketClient != null) {
                            webSocketClient.close();
                        }
                    }

                    @Override
                    public void onError(MessageException e) {
                        if (webSocketClient != null) {
                            webSocketClient.close();
                        }
                    }
                });
                mSocketCache.remove(rid);
                if (webSocketClient != null) {
                    webSocketClient.close();
                }
                MessageDispatcher.getInstance().unregister(rid);
                DLog.d("exitRoom=" + rid + " socket cache size=" + mSocketCache.size());
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MEG_WHAT_RPC_BEAT:
                // Reschedules before the sweep, so the beat keeps running even if the sweep
                // throws.
                mHandler.sendEmptyMessageDelayed(MEG_WHAT_RPC_BEAT, mBeatTime);
                checkCallbackTimeOut();
                break;
            default:
                break;
        }
    }

    /**
     * False for a room that was never joined or has been exited, or whose socket is not open.
     */
    public boolean isConnectionAlive(int rid) {
        MessageSocket socket = mSocketCache.get(rid);
        if (socket == null) {
            return false;
        }
        return socket.isOpen();
    }

    public void joinRoom(int rid, IMessageObserver subscriber) {
        joinRoom(rid, null, subscriber);
    }

    public void notifyConnectionError(int rid, MessageException e) {
        MessageDispatcher.getInstance().notifyConnectionError(rid, e);
    }

    public void notifyConnectionSuccess(int rid) {
        MessageDispatcher.getInstance().notifyConnectionSuccess(rid);
    }

    /**
     * handleMessage first marks the parsed message as sent or received. Chat from other users
     * reaches observers as received; the sender's own observers already got it through
     * notifyMessageSent. System messages become events, and replies are matched only when they
     * carry this user's id. Tip and other types are dropped, and parse or dispatch failures are
     * only printed.
     */
    public void notifyMessageReceived(String text) {
        DLog.d("notifyMessageReceived:" + text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            MessageData messageData = GsonHelper.getInstance().fromJson(text, MessageData.class);
            mMessageParser.handleMessage(messageData);
            if (messageData.getMType() == MessageParser.TYPE_MSG_CHAT) {
                if (!mMessageParser.isSendByMe(messageData)) {
                    MessageDispatcher.getInstance().notifyMessageReceived(messageData.getRId(), messageData);
                }
            }
            if (messageData.getMType() == MessageParser.TYPE_MSG_SYSTEM) {
                MessageDispatcher.getInstance().notifyMessageEvent(messageData.getRId(), messageData);
            }
            if (messageData.getMType() == MessageParser.TYPE_MSG_RPC) {
                if (mMessageParser.isSendByMe(messageData)) {
                    notifyRPCDataReceived(messageData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with addCallback and the timeout sweep, so each callback completes once, by its
     * reply or by its timeout.
     */
    public synchronized void notifyRPCDataReceived(MessageData data) {
        if (data == null) {
            return;
        }
        // Replies whose call id has no pending callback are ignored. An answered callback is
        // removed, so the timeout check never reports it.
        RpcCallBack callBack = mRpcCallbacks.get(data.getMCallId());
        if (callBack == null) {
            return;
        }
        mRpcCallbacks.remove(data.getMCallId());
        callBack.onCallback(data);
    }

    public void sendMessage(MessageData data) {
        // No message is built while logged out.
        if (data == null) {
            return;
        }
        // Throws rather than send a message that has no room.
        if (data.getRId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }
        if (data.getUData() == null) {
            mMessageParser.fillUserData(data);
        }


        // When the room has no socket, the message is dropped without notice. Otherwise its type
        // and code are forced to chat, whatever the caller set, and observers see it as sent
        // before it goes to the socket.
        if (mSocketCache.get(data.getRId()) != null) {
            data.setMType(MessageParser.TYPE_MSG_CHAT);
            data.setMCode(MessageParser.CODE_ROOM_CHAT);
            MessageDispatcher.getInstance().notifyMessageSent(data.getRId(), data);
            mSocketCache.get(data.getRId()).send(data.toString());
        }
    }

    /**
     * On a pool thread: any existing socket for the room is closed and replaced, and
     * connectBlocking waits for the handshake. Whatever the outcome, the subscriber ends up
     * registered. Success is announced before registration, so this call's success notice does not
     * reach it; errors are announced after registration, so it does get them.
     */
    public void joinRoom(final int rid, final String roomName, final IMessageObserver subscriber) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSocketCache.get(rid) != null) {
                        try {
                            if (mSocketCache.get(rid).isOpen()) {
                                mSocketCache.get(rid).close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mSocketCache.remove(rid);
                    }
                    mSocketCache.put(rid, new MessageSocket(rid, getConnectionURI(), getRequestHeader()));
                    //同步创建连接
                    if (mSocketCache.get(rid).connectBlocking()) {
                        notifyConnectionSuccess(rid);
                        MessageDispatcher.getInstance().register(rid, subscriber);

                        //发送本地提示消息
                        sendLocalTipMessage(rid);

                        //发送加入操作
                        MessageData messageData = mMessageParser.generateSystemMessage(rid, MessageParser.CODE_ROOM_JOIN);
                        messageData.setRName(roomName);
                        // The reply goes to mJoinCallback, which reports join success or failure
                        // to the room's observers.
                        sendMessage(messageData, mJoinCallback);

                    } else {
                        // The subscriber is registered first, so that it hears of the error too.
                        MessageDispatcher.getInstance().register(rid, subscriber);
                        notifyConnectionError(rid, new MessageException("连接出错"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDispatcher.getInstance().register(rid, subscriber);
                    notifyConnectionError(rid, new MessageException("连接出错"));
                }
            }
        });
    }

    /**
     * The callback is registered even when the room has no socket, so such a request still ends in
     * onError at a later sweep. Ids come from the shared counter: the first request gets 1001, the
     * next 1002.
     */
    public void sendMessage(MessageData data, RpcCallBack rpcCallback) {
        if (data == null) {
            return;
        }
        if (data.getRId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }
        if (data.getUData() == null) {
            mMessageParser.fillUserData(data);
        }
        // Restamped, so the timeout counts from this send rather than from when the callback was
        // built.
        rpcCallback.callTime = System.currentTimeMillis();
        int customIdValue = addCallback(rpcCallback);
        data.setMCallId(customIdValue);
        data.setMType(MessageParser.TYPE_MSG_RPC);
        if (mSocketCache.get(data.getRId()) != null) {
            mSocketCache.get(data.getRId()).send(data.toString());
        }
    }

    /**
     * Reply limit in milliseconds, compared with a strict greater-than on each heartbeat.
     */
    private int mRpcExpireTimeval = 2000;

    /**
     * callTime is set when the callback object is created and reset each time it is sent.
     */
    public abstract class RpcCallBack {
        public long callTime;

        public RpcCallBack() {
            callTime = System.currentTimeMillis();
        }

        /**
         * By default a timeout is only printed; override this method to react to it.
         */
        void onError(MessageException e) {
            e.printStackTrace();                                                                                                      
        }

        abstract void onCallback(MessageData data);

    }
}
