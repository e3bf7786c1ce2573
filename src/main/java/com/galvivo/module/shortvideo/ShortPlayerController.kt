package com.galvivo.module.shortvideo

import android.content.Context
import android.view.View
import com.galvivo.bird.R
import com.galvivo.player.views.PlayerControllerImpl

/**
 * The controller of the short-video pages (FragmentPagePlayer): a mask over the video whose taps
 * the page turns into play and pause of its current card, and a thin progress bar. It has nothing
 * to hide, so it stays shown while the video plays and the mask keeps taking the taps.
 */
class ShortPlayerController(context: Context?) : PlayerControllerImpl(context) {

    val viewMask: View
        get() = findViewById(R.id.short_player_mask)

    override fun getLayoutId(): Int {
        return R.layout.short_player_controller
    }

    override fun setControllerVisibility(visible: Boolean) {
        super.setControllerVisibility(true)
    }
}
