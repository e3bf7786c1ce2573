/*
 * Full-screen activity with no title bar that hosts TVFragmentRecord directly in the window's
 * content view on a black background. The start helper builds an explicit intent and hands it to
 * IntentUtils.
 */
package com.galvivo.module.tv.record

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.galvivo.utils.utils.IntentUtils

class TVMovieRecordActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TVMovieRecordActivity::class.java)
            IntentUtils.startActivity(context, intent)
        }
    }

    private val fragment = TVFragmentRecord()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before any content is added, so it comes before the
        // fragment is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(android.R.id.content).setBackgroundColor(Color.BLACK)
        findViewById<View>(android.R.id.content).isFocusable = false
        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
