/*
 * A chat row showing a received message's sender name, text and avatar image. initView stores the
 * row's views in a ViewHolder, and bindData later fills them from the MessageData in the card
 * item, so initView must run before bindData. parseName and parseMassage are open so that
 * subclasses can change how the name and text are shown.
 */
package com.galvivo.chat.view.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.chat.R
import com.galvivo.chat.net.MessageImageLoader
import com.galvivo.plugin.chat.MessageData
import java.net.URLDecoder

open class ChatReceivedItemCard : AbsCardItemView {

    private var mViewHolder: ViewHolder? = null

    private var mMessageData: MessageData? = null

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.chat_received_item_card
    }

    override fun initView(view: View) {
        mViewHolder = ViewHolder(view)
    }

    /**
     * Appends a colon and then URL-decodes the result; e.g. "Ann%20Lee" becomes "Ann Lee:", and a
     * '+' also becomes a space.
     */
    open fun parseName(name:String) : String {
        return URLDecoder.decode("$name:")
    }

    open fun parseMassage(msg:String) : String {
        return msg
    }

    /**
     * The cast throws if the item holds something other than a MessageData; the icon is passed to
     * MessageImageLoader as it stands.
     */
    override fun bindData(data: CardItemData) {
        mMessageData = data.data as MessageData
        mViewHolder!!.mTvName.text = parseName(mMessageData!!.uData.uName)
        mViewHolder!!.mTvMsg.text = parseMassage(mMessageData!!.mMsg)
        MessageImageLoader.load(mViewHolder!!.mIvThumb, mMessageData!!.uData.uIcon)
    }

    inner class ViewHolder {

        var mTvName: TextView
        var mTvMsg: TextView
        var mIvThumb: ImageView

        constructor(view: View) {
            // Each view must exist in the layout; findViewById returning null makes the !! throw.
            mIvThumb = view.findViewById<ImageView>(R.id.iv_thumb)!!
            mTvName = view.findViewById<TextView>(R.id.tv_name)!!
            mTvMsg = view.findViewById<TextView>(R.id.tv_msg)!!
        }

    }

}
