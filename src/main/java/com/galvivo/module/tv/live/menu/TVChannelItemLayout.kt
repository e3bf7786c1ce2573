/*
 * One focusable row of the channel menu: bindData puts a TVChannelData's name, count and
 * background on the row. Clicks and focus changes go to menuView.itemClickListener. bindData must
 * run before either event, since both handlers force channel to be non-null. Each event passes the
 * clicked channel's sibling list, which is its parent's subChannel, or the menu's dataSets when
 * there is no parent.
 */
package com.galvivo.module.tv.live.menu

import android.graphics.Rect
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.module.tv.live.TVChannelData
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.list_view.AbsListItemView

class TVChannelItemLayout(var menuView: TVChannelMenuViewN) :
    AbsListItemView(menuView.context),
    OnClickListener,
    OnFocusChangeListener {

    var channel: TVChannelData? = null

    init {
        with(this) {
            isFocusable = true
            isFocusableInTouchMode = false
            this.setOnClickListener(this@TVChannelItemLayout)
            this.onFocusChangeListener = this@TVChannelItemLayout
            setBackgroundResource(R.drawable.p)
            LayoutInflater.from(context).inflate(R.layout.c4, this, true)
        }
    }

    override fun bindData(obj: Any?) {
        // The cast throws for null or for any other type, so the list must hold only
        // TVChannelData.
        channel = obj as TVChannelData

        // Rows without subchannels get drawable q and group rows get p, and this is reset on every
        // bind because rows are reused.
        if (channel?.subChannel.isNullOrEmpty()) {
            setBackgroundResource(R.drawable.q)
        } else {
            setBackgroundResource(R.drawable.p)
        }
        isSelected = channel?.isSelected ?: false

        findViewById<TextView>(R.id.G4)?.text = channel?.name

        findViewById<TextView>(R.id.G4)?.setTypeface(
            if (channel?.isFocused == true)
                Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        )

        // The test checks subChannel's size, but the number shown is channel.size formatted by
        // StringUtils.formatCount; rows without subchannels show an empty string.
        findViewById<TextView>(R.id.F4)?.text =
            if ((channel?.subChannel?.size ?: 0) > 0) StringUtils.formatCount(channel?.size ?: 0) else ""

    }

    // Key-up events other than center and enter are consumed here and not passed on
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Key-down events, and key-ups of the three confirm keys, still reach the default
        // dispatch.
        if (event != null && event.action == KeyEvent.ACTION_UP &&
            event.keyCode != KeyEvent.KEYCODE_DPAD_CENTER &&
            event.keyCode != KeyEvent.KEYCODE_ENTER &&
            event.keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER
        ) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onClick(v: View?) {
        // Falls back to the whole menu list when the channel has no parent or the parent's
        // subChannel is null.
        menuView.itemClickListener?.onItemClicked(
            this, (channel?.parent?.subChannel) ?: menuView.dataSets, channel!!
        )
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Fires on both gaining and losing focus, and hasFocus tells the listener which one
        // happened.
        menuView.itemClickListener?.onItemFocused(
            this, hasFocus, (channel?.parent?.subChannel) ?: menuView.dataSets, channel!!
        )
    }


    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.requestFocus(direction, previouslyFocusedRect)
    }

}
