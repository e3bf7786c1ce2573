/*
 * Shows a full-screen image preview over an activity and keeps at most one preview at a time in a
 * static instance. showIn removes any attached preview at once, adds a new one to the given
 * container or else the activity's content view, animates it in over 300 ms and loads the image.
 * dismiss animates the current preview out and detaches it when the animation ends. isShowing
 * counts any attached instance as showing, including one that is still animating out.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.utils.BirdImageLoader
import com.galvivo.views.widgets.preview_image.ImageViewTouch

class PreviewImageView(context: Context) : BaseLayout(context) {

    companion object {
        /**
         * A static reference to a view bound to an Activity. It is cleared when a dismiss
         * animation ends, or replaced by the next showIn.
         */
        private var instance: PreviewImageView? = null
        
        fun showIn(activity: Activity, imageUrl: String?, container: ViewGroup?) {
            // 如果已经在显示，先关闭
            val currentInstance = instance
            // The old preview is removed without animation. If it was in the middle of a dismiss,
            // its pending onAnimEnd later finds no parent and a different instance, so it changes
            // nothing.
            if (currentInstance?.parent != null) {
                val parent = currentInstance.parent as ViewGroup
                parent.removeView(currentInstance)
                instance = null
            }
            
            // 创建新的实例
            instance = PreviewImageView(activity)
            (container ?: activity.findViewById<ViewGroup>(android.R.id.content))?.addView(instance)
            AnimUtils.show(instance, 300L, null)
            instance?.showImage(imageUrl)

        }
        
        fun dismiss() {
            val currentInstance = instance
            currentInstance?.apply {
                if (this.parent != null) {
                    AnimUtils.hide(this, 300L, object : AnimUtils.AnimListener() {
                        override fun onAnimEnd(view: View?) {
                            (this@apply.parent as? ViewGroup)?.removeView(this@apply)
                            // Clears the static reference only if no newer preview has replaced
                            // this one during the 300 ms hide.
                            if (instance === this@apply) instance = null
                        }
                    })
                }
            }
        }

        fun isShowing(): Boolean {
            return instance?.parent != null
        }
    }

    /**
     * The !! throws if the layout lacks the image view. Color w is passed as the placeholder.
     */
    private fun showImage(imageUrl: String?) {
        (findViewById<ImageViewTouch>(R.id.N0))!!.let { imageView ->
            BirdImageLoader.loadImageWithPlaceholder(imageView, imageUrl, R.color.w)
        }
    }

    override fun getLayoutId(): Int = R.layout.q3

    override fun initView(view: View?) {
        findViewById<ImageView>(R.id.b1)?.setOnClickListener { onDismissClick(it) }
        // Tapping the image itself also closes the preview, just as the close button does.
        findViewById<ImageViewTouch>(R.id.N0)?.setOnClickListener { onBackgroundClick(it) }
    }
    
    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onBackgroundClick(view: View) {
        dismiss()

    }

}
