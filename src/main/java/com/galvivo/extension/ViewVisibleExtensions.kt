/*
 * Visibility and detach helpers for Android views; the setters and removeFromParent return the
 * receiver so calls can be chained.
 */
package com.galvivo.extension

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * kotlin视图扩展
 */

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * 设置View显示隐藏，是否不占位置
 */
fun <T : View> T.setVisibleOrGone(visible: Boolean): T {
    // GONE also frees the view's layout space; setVisibleOrInvisible uses INVISIBLE, which keeps
    // it.
    this.visibility = if (visible) View.VISIBLE else View.GONE
    return this
}

/**
 * 设置View显示隐藏，是否占位置
 */
fun <T : View> T.setVisibleOrInvisible(visible: Boolean): T {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    return this
}

fun <T : View> T.removeFromParent(): T {
    // No parent means there is nothing to remove; otherwise the parent's class name picks
    // window-manager removal or ViewGroup removal.
    val view = this.parent
    if (view != null) {
        val parent = view.javaClass.name
        // a view attached directly to a window has ViewRootImpl as its parent
        if (parent.contains("ViewRootImpl")) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(this)
        } else {
            val group = view as ViewGroup
            group.removeView(this)
        }
    }
    return this
}
