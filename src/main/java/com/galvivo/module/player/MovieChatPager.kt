/*
 * Embeds a chat view in a pager page, joins a chat room the first time the page becomes visible,
 * and relays chat events to the host layout and the danmu overlay. setRoomInfo must supply a
 * positive room id before setUserVisibleHint for any join to happen, and initView creates the
 * chatView that the join then uses. Every observer callback that does work posts it to this view's
 * message queue, so host and danmu calls run on the UI thread. Received messages of type 1 appear
 * as blue danmu and sent messages as red, while connection and join outcomes become a true/false
 * status on hostLayout.
 */
package com.galvivo.module.player

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.chat.IChatView
import com.galvivo.plugin.chat.IMessageObserver
import com.galvivo.plugin.chat.MessageData
import com.galvivo.plugin.chat.MessageException
import com.galvivo.plugin.provider.IChatProvider
import com.galvivo.plugin.provider.IDanmuManagerProvider
import com.galvivo.views.view_pager.PagerLayout

class MovieChatPager(ctx: Context) : PagerLayout(ctx), IMessageObserver {
    /**
     * A value of -1 means no room is set; setUserVisibleHint joins only when the id is above zero.
     */
    private var roomId = -1
    private var roomName: String? = null
    /**
     * Set once a join is attempted and never cleared here; it blocks repeat joins and gates the
     * cleanup in onDetachedFromWindow.
     */
    private var registered = false

    private var chatView: IChatView? = null
    private var chatProvider: IChatProvider? = null

    var hostLayout: MovieHostLayout? = null

    fun setRoomInfo(roomId : Int , roomName : String)
    {
        this.roomId = roomId
        this.roomName = roomName
    }

    override fun initView(view: View?) {
        (view as ViewGroup?)?.addView(getChatView())
    }

    override fun onConnectionError(ex: MessageException?) {
        post {
            notifyConnectionErrorStatus()
        }
    }

    override fun onConnectionSuccess() {

    }

    /**
     * Leaves the room and removes the observer only if a join was attempted, so a page that was
     * never shown does no cleanup.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (registered) {
            chatView?.exitRoom()
            chatProvider?.unregisterObserver(this)
        }
    }

    override fun onJoinFailed(messageData: MessageData?, ex: MessageException?) {
        post {
            notifyJoinFailedStatus()
        }
    }

    override fun onJoinSuccess(messageData: MessageData?) {
        post {
            notifyJoinSuccessStatus()
        }
    }

    override fun onMessageEvent(messageData: MessageData?) {

    }

    override fun onMessageReceived(messageData: MessageData?) {
        post {
            sendReceivedDanmu(messageData);
        }
    }

    override fun onMessageSent(messageData: MessageData?) {
        post {
            sendSentDanmu(messageData)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // If initView has not created chatView yet, joinRoom is skipped, but the observer is still
        // registered and registered becomes true.
        if (roomId > 0 && isVisibleToUser && !registered) {
            //不需要重复进入直播间
            chatView?.joinRoom(roomId, roomName)
            // The provider is looked up again, replacing the reference stored by getChatView.
            chatProvider = ComponentManager.getInstance().getProvider(IChatProvider::class.java) as? IChatProvider
            chatProvider?.registerObserver(roomId, this)
            registered = true
        }

    }


    private fun sendReceivedDanmu(messageData: MessageData?) {
        messageData.let {
            // A null message yields a null mType and fails this check, so only type 1 messages
            // with non-null text reach the danmu overlay.
            if(it?.mType == 1) {
                it.mMsg?.let {
                    // The provider is fetched with a hard cast on every displayed message rather
                    // than cached once.
                    danmuManagerProvider =
                        ComponentManager.getInstance().getProvider(IDanmuManagerProvider::class.java) as IDanmuManagerProvider
                    danmuManagerProvider?.sendInstant(it, Color.BLUE)
                }
            }
        }


    }

    private fun sendSentDanmu(messageData: MessageData?) {
        messageData?.mMsg?.let {
            danmuManagerProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider::class.java) as IDanmuManagerProvider
            danmuManagerProvider?.sendInstant(it, Color.RED)
        }
    }

    private var danmuManagerProvider : IDanmuManagerProvider?  = null



    /**
     * Stores both the provider and the chat view so setUserVisibleHint and onDetachedFromWindow
     * can use them later.
     */
    private fun getChatView(): View? {
        chatProvider = ComponentManager.getInstance().getProvider(IChatProvider::class.java) as? IChatProvider
        chatView = chatProvider?.createChatViewWhite(context)
        return chatView?.chatView
    }

    private fun notifyConnectionErrorStatus() {
        hostLayout?.notifyChatStatus(false)
    }

    private fun notifyJoinFailedStatus() {
        hostLayout?.notifyChatStatus(false)
    }

    private fun notifyJoinSuccessStatus() {
        hostLayout?.notifyChatStatus(true)
    }



}
