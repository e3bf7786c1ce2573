/*
 * A grid cell that shows one emoji and reports it when tapped. bindData stores the Emojicon and
 * shows its emoji string, and a click sends whatever Emojicon is currently bound to postEvent with
 * code 0.
 */
package com.galvivo.chat.view.card

import android.content.Context
import android.view.View
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.chat.R
import com.galvivo.chat.view.emoji.EmojiconTextView
import com.galvivo.chat.view.emoji.icons.Emojicon

open class EmojinItemCard : AbsCardItemView, View.OnClickListener {

    private var mEmojiTextView:EmojiconTextView? = null

    private var mEmojicon: Emojicon? = null

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.emojin_item_view
    }

    override fun initView(view: View) {
        mEmojiTextView = view.findViewById(R.id.emoji_text)
        // The whole card is registered as the click target, not just the text view.
        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Before the first bindData, mEmojicon is still null, so a click then passes null.
        postEvent(0, mEmojicon)
    }

    override fun bindData(data: CardItemData) {
        mEmojicon = data.data as Emojicon
        mEmojiTextView!!.text = mEmojicon!!.emoji

    }

}
