/*
 * Forwards each successful bitmap result, null included, to callback, and does nothing while
 * callback is unset.
 */
package com.galvivo.utils

import android.graphics.Bitmap

import com.galvivo.net.OnHttpListener

/**
 * 图片加载回调，将结果转交给 [callback]
 */
class LoadCallback : OnHttpListener<Bitmap?>() {
    @JvmField
    var callback: ((Bitmap?) -> Unit)? = null
    override fun onSuccess(bitmap: Bitmap?) {
        callback?.invoke(bitmap)
    }
}
