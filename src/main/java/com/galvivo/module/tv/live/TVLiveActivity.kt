/*
 * Fullscreen activity with a black background that hosts TVLiveFragment in the content view and
 * gives the fragment each key-down first. If the fragment leaves Back unhandled, a confirm dialog
 * opens whose button finishes the activity. The two start helpers differ only in adding a
 * "channel" extra.
 */
package com.galvivo.module.tv.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.galvivo.module.tv.TVDialogFragment
import com.galvivo.utils.utils.IntentUtils

import kotlin.jvm.JvmStatic

class TVLiveActivity : FragmentActivity() {
    /**
     * Reuses a fragment that is already attached after recreation, or else creates one. The lookup
     * runs on first use, which in onCreate comes after super.onCreate has restored any existing
     * fragment.
     */
    private val fragment by lazy {
        supportFragmentManager.findFragmentById(android.R.id.content) as? TVLiveFragment ?: TVLiveFragment()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TVLiveActivity::class.java)
            IntentUtils.startActivity(context, intent)
        }

        @JvmStatic
        fun start(context: Context, channel: TVChannelData) {
            val intent = Intent(context, TVLiveActivity::class.java).apply {
                putExtra("channel", channel)
            }
            IntentUtils.startActivity(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before the content view exists, so this call comes
        // before the findViewById calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(android.R.id.content).setBackgroundColor(0xff000000.toInt())
        findViewById<View>(android.R.id.content).isFocusable = false
        // Only on first creation; after recreation the restored fragment is already in place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A true result from the fragment stops any Back handling here.
        if (fragment.onKeyDown(keyCode, event)) { return true }
        if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            val dialogFragment = TVDialogFragment("是否退出？")
            dialogFragment.addButton("退出") { _, _ ->
                finish()
            }
            dialogFragment.show(supportFragmentManager)
            return true
        }
        return false
    }
}
