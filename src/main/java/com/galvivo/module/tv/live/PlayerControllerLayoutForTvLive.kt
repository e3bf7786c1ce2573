/*
 * Player controller for the live TV screen: it inflates its own layout and turns off focus on the
 * views under it after the base setup. It also runs doSingleTapCallback whenever the controls
 * become visible, and it lets the caller put a channel name into the title text.
 */
package com.galvivo.module.tv.live

import android.content.Context
import android.view.View
import android.widget.TextView

import com.galvivo.bird.R
import com.galvivo.player.views.PlayerControllerImpl
import com.galvivo.utils.utils.ViewUtils

class PlayerControllerLayoutForTvLive(context: Context?) :
    PlayerControllerImpl(context) {
    var doSingleTapCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.g3
    }

    override fun initView(view: View) {
        super.initView(view)
        ViewUtils.traverseViews(this) { it.isFocusable = false }
    }


    override fun onControllerVisibilityChanged(visibility: Boolean) {
        super.onControllerVisibilityChanged(visibility)
        if (visibility) {
            // Runs only when the controls are shown; hiding them does not call the callback.
            doSingleTapCallback?.invoke()
        }
    }

    fun setChannelTitle(channelName: String) {
        val view: TextView? = findViewById<TextView>(R.id.x4)
        view?.text = channelName
    }


}
