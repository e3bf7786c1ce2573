/*
 * Shows the TV detail screen in a full-screen window and places a TVVideoDetailsFragment in the
 * layout's container. The two start helpers launch it with either a numeric id or a whole
 * DramaBean as an Intent extra, under the keys declared here. This activity reads neither extra
 * itself.
 */
package com.galvivo.module.tv.detial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean

class TVDetailsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.h)
        // The fragment is added only on a fresh start. After re-creation the fragment manager has
        // already restored the fragment, and replacing it would reset it. commitNow applies the
        // change before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.M, TVVideoDetailsFragment())
                .commitNow()
        }
    }

    companion object {

        const val SHARED_ELEMENT_NAME = "hero"
        const val MOVIE_ID = "Movie_Id"
        const val MOVIE = "Movie"
        const val MOVIE_VIDEO_NAME = "Movie_Video"

        @JvmStatic
        fun start(activity: Context, movieId: Int) {
            val intent = Intent(activity, TVDetailsActivity::class.java)
            intent.putExtra(MOVIE_ID, movieId)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Context, item: DramaBean) {
            val intent = Intent(activity, TVDetailsActivity::class.java)
            intent.putExtra(MOVIE, item)
            activity.startActivity(intent)
        }
    }
}
