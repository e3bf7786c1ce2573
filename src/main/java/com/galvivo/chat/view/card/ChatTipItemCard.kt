/*
 * A tip row that shows a message's text exactly as stored, without decoding, name or image.
 * bindData relies on initView having already created the ViewHolder.
 */
package com.galvivo.chat.view.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.chat.R
import com.galvivo.plugin.chat.MessageData

open class ChatTipItemCard : AbsCardItemView {

    private var mViewHolder: ViewHolder? = null

    private var mMessageData: MessageData? = null

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.chat_tip_item_card
    }

    override fun initView(view: View) {
        mViewHolder = ViewHolder(view)
    }

    /**
     * Throws ClassCastException if the item's data is not a MessageData.
     */
    override fun bindData(data: CardItemData) {
        mMessageData = data.data as MessageData
        mViewHolder!!.mTvMsg.text = mMessageData!!.mMsg
    }

    inner class ViewHolder {

        var mTvMsg: TextView

        constructor(view: View) {
            mTvMsg = view.findViewById<TextView>(R.id.tv_msg)!!
        }

    }

}
