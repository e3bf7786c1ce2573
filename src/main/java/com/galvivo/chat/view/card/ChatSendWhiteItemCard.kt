/*
 * A sent-message row that uses the white layout and shows the name as stored, with no colon and no
 * URL decoding.
 */
package com.galvivo.chat.view.card

import android.content.Context
import com.galvivo.chat.R

class ChatSendWhiteItemCard : ChatSendItemCard {

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.chat_send_item_card_white
    }

    override fun parseName(name:String) : String {
        return name
    }

    override fun parseMassage(msg: String): String {
        return msg
    }

}
