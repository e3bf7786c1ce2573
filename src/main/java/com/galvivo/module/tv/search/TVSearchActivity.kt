/*
 * Full-screen activity that shows TVSearchFragment inside its layout's container and sends the
 * back key to it first. The fragment gets its title through SearchSupportFragment.createArgs
 * before it is attached.
 */
package com.galvivo.module.tv.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.SearchSupportFragment

import com.galvivo.bird.R
import com.galvivo.utils.utils.IntentUtils

class TVSearchActivity : FragmentActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TVSearchActivity::class.java)
            IntentUtils.startActivity(context, intent)
        }
    }
    private lateinit var searchFragment: TVSearchFragment

    override fun onBackPressed() {
        // The fragment's onBackPressed always returns true after showing its exit dialog, so back
        // never closes the activity directly.
        if (searchFragment.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.H)
        searchFragment = TVSearchFragment()
        val bundle: Bundle = SearchSupportFragment.createArgs(null, null, "请输入影片、演员、拼音首字母搜索")
        searchFragment.arguments = bundle
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().replace(R.id.F3, searchFragment).commitNow()
        } else {
            // After recreation the restored fragment is looked up so back presses reach the
            // instance on screen; the new one is kept only if none is found.
            searchFragment = supportFragmentManager.findFragmentById(R.id.F3) as? TVSearchFragment ?: searchFragment
        }
    }
}
