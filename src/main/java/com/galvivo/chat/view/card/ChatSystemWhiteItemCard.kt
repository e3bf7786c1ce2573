/*
 * Keeps all behavior of ChatSystemItemCard and only swaps in the chat_system_item_card_white
 * layout.
 */
package com.galvivo.chat.view.card

import android.content.Context
import com.galvivo.chat.R

class ChatSystemWhiteItemCard : ChatSystemItemCard {

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.chat_system_item_card_white
    }

}
