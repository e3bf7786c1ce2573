/*
 * Shows TVFragmentMovieFilter full screen on a black background in android.R.id.content. Each back
 * key press goes to the fragment first. If the fragment does not use it, a confirmation dialog
 * opens, and its exit button runs the default back behaviour. start passes the id as the "type"
 * extra, which the fragment reads as its category.
 */
package com.galvivo.module.tv.filter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.galvivo.module.tv.TVDialogFragment
import com.galvivo.utils.utils.IntentUtils

class TVMovieFilterActivity : FragmentActivity() {

    /**
     * The instance installed on a fresh start, or the one restored after re-creation; back
     * handling asks it.
     */
    private val fragment by lazy {
        // Lazy, so after re-creation it returns the fragment the manager restored rather than a
        // new one that was never added.
        supportFragmentManager.findFragmentById(android.R.id.content) as? TVFragmentMovieFilter ?: TVFragmentMovieFilter()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A null event throws here.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                val onBackPressed = fragment.onBackPressed()
                if (!onBackPressed) {
                    val dialog = TVDialogFragment("是否退出？").apply {
                        addButton("退出") { _, _ ->
                            super.onBackPressed()
                        }
                    }
                    dialog.show(supportFragmentManager)
                }
                // Every back key-down is consumed here, whether the fragment used it or the dialog
                // opened.
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(android.R.id.content).setBackgroundColor(Color.BLACK)
        findViewById<View>(android.R.id.content).isFocusable = false
        // Added only on a fresh start. commit is asynchronous, so the fragment is attached later.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, movieId: Int) {
            val intent = Intent(context, TVMovieFilterActivity::class.java)
            intent.putExtra("type", movieId)
            IntentUtils.startActivity(context, intent)
        }
    }
}
