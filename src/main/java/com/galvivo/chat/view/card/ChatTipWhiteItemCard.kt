/*
 * Keeps all behavior of ChatTipItemCard and only swaps in the chat_tip_item_card_white layout.
 */
package com.galvivo.chat.view.card

import android.content.Context
import com.galvivo.chat.R

class ChatTipWhiteItemCard : ChatTipItemCard {

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.chat_tip_item_card_white
    }

}
