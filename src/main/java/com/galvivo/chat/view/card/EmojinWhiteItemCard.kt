/*
 * Keeps all behavior of EmojinItemCard and only swaps in the emojin_item_view_white layout.
 */
package com.galvivo.chat.view.card

import android.content.Context
import com.galvivo.chat.R

class EmojinWhiteItemCard : EmojinItemCard {

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.emojin_item_view_white
    }

}
