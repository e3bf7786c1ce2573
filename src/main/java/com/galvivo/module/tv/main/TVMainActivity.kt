/*
 * Full-screen TV entry activity that shows a TVMovieHostFragment in R.id.fl and routes
 * remote-control keys. onCreate attaches a new host only on first creation; otherwise it reuses
 * the fragment the manager restored. It then starts an upgrade check. onKeyDown opens the menu
 * dialog itself and gives every other key to the host first.
 */
package com.galvivo.module.tv.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.galvivo.bird.R
import com.galvivo.module.tv.menu.TVMainMenuDialog
import com.galvivo.update.UpgradeHelper
import com.galvivo.utils.utils.IntentUtils

class TVMainActivity : FragmentActivity(){

    private lateinit var  host: TVMovieHostFragment

    companion object{
        fun start(context:Context){
            val i= Intent(context,TVMainActivity::class.java)
            IntentUtils.startActivity(context,i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        host= TVMovieHostFragment()
        setContentView(R.layout.activity_tv_main)
        if (savedInstanceState==null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl,host)
                .commitNow()
        } else {
            host = supportFragmentManager.findFragmentById(R.id.fl) as? TVMovieHostFragment ?: host
        }
        UpgradeHelper.getInstance().checkUpgrade(false)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN){
            when(keyCode){
                //菜单(popup window)
                KeyEvent.KEYCODE_MENU ->{
                    TVMainMenuDialog.show(supportFragmentManager)
                    return true
                }
            }
        }

        // The host consumes only a down BACK event; all other keys fall through to the default
        // handling.
        return if (!host.onKeyDown(keyCode,event))super.onKeyDown(keyCode, event) else true
    }
}
