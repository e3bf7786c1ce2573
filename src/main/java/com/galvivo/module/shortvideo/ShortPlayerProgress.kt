/*
 * Progress bar for the short-video controller that sets its own colours and a bar height of 4, and
 * draws no thumb.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galvivo.player.views.LayoutProgress

class ShortPlayerProgress(context: Context?, attrs: AttributeSet?) : LayoutProgress(context, attrs) {
    override fun drawThumb(canvas: Canvas) {
    }

    override fun initPaint() {
        mBackgroundColor = 0x2F000000
        mBufferColor = 0x4FFFFFFF
        mProgressColor = 0xAFFFFFFF.toInt()
        mThumbColor = 0xBFFFFFFF.toInt()
        mProgressHeight = 4
        // The fields are assigned first, so the base initPaint sees these values.
        super.initPaint()
    }
}
