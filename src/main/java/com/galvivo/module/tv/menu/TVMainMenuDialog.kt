package com.galvivo.module.tv.menu

import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galvivo.bird.R
import com.galvivo.engineer.EngineerActivity
import com.galvivo.module.tv.support.widget.TVListRecyclerView
import com.galvivo.update.UpgradeHelper
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.AbsDarkMenuDialog
import com.galvivo.views.list_view.AbsListItemView
import com.galvivo.views.list_view.IListViewFactory
import com.galvivo.views.widgets.CommonToast

class TVMainMenuDialog : AbsDarkMenuDialog(), IListViewFactory {

    companion object {
        fun show(manager: FragmentManager?) {
            with(TVMainMenuDialog()) {
                // The manager must be non-null; a null one throws before the dialog is shown.
                show(manager!!, "TVMainMenuDialog")
            }
        }
    }

    /**
     * Holds the uptime of the last five taps on the version entry, oldest first, for the quick-tap
     * check in onItemClick.
     */
    private var mHints = LongArray(5)
    /**
     * The codes -1 and 0 mark the two menu entries, and onItemClick branches on them.
     */
    private val VersionCode = -1
    private val CheckVersion = 0

    inner class MenuItemData(val title: String,val code: Int)

    override fun getLayoutView(): View = LayoutInflater.from(context).inflate(R.layout.g4, null)

    override fun createItemView(viewType: Int): AbsListItemView {
       return object : AbsListItemView(context!!) {
            private val itemRoot: View
           val tvName : TextView

            init {
                itemRoot = LayoutInflater.from(context!!).inflate(R.layout.h4,this)
                tvName = itemRoot.findViewById<TextView>(R.id.H4).apply {
                    // Clicks go to the dialog's onItemClick with the row's bound data.
                    setOnClickListener{ handleClick(this@TVMainMenuDialog,it) }
                }
            }

           private fun handleClick(dialog: TVMainMenuDialog,view: View) {
               // A null item reaches onItemClick with a null code, which matches neither entry, so
               // nothing happens.
               dialog.onItemClick(itemData as MenuItemData?)
            }

           override fun bindData(data: Any?) {
                // Rows become focusable here at bind time, because onViewCreated turns focus off
                // for the dialog's views.
                tvName .apply {
                    isFocusableInTouchMode = false
                    isFocusable = true
                }

               (data as MenuItemData?)?.let { tvName.text = it.title }
           }

           fun getView(): View = itemRoot
           override fun dispatchKeyEvent(event: KeyEvent?) : Boolean {
               // Only the key-down of the centre key becomes a click and is consumed; the key-up
               // and all other keys go on to the default handling.
               if(event!!.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                   tvName.performClick()
                   return true
               }
               return super.dispatchKeyEvent(event)
           }
        }
    }

    fun onItemClick(data: MenuItemData?) {
        val code: Int? = data?.code
        if (code == CheckVersion) {
            CommonToast.showToast("正在检查版本…")
            // Only the no-update result is reported here.
            UpgradeHelper.getInstance().checkUpdate { hasUpdate: Boolean ->
                if (!hasUpdate) {
                    CommonToast.showToast("没有发现新版本！")
                }
            }
        } else {
            // Several quick taps on the version entry open the engineer screen
            if (code == VersionCode) {
                // Shifts the timestamps left and drops the oldest, so the newest tap goes in the
                // last slot.
                System.arraycopy(mHints, 1, mHints, 0, mHints.size - 1)
                mHints[mHints.size - 1] = SystemClock.uptimeMillis()
                // The screen opens when five taps fall within 3000 ms: for taps at 1000, 1500,
                // 2000, 2500 and 3800, 3800 - 1000 = 2800, so it opens.
                if (SystemClock.uptimeMillis() - mHints[0] <= 3000) {
                    EngineerActivity.start(requireContext())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is turned off for the views already in the layout before the list is filled, so
        // rows bound later keep the focus that bindData gives them.
        ViewUtils.traverseViews(view) { view -> view.isFocusable = false }
        requireView().findViewById<TVListRecyclerView>(R.id.f4).apply {
            this.setItemViewFactory(this@TVMainMenuDialog)
        }.submitDataSets(
            arrayListOf<MenuItemData>().apply {
                this.add(MenuItemData("检查更新",CheckVersion))
                this.add(MenuItemData("版本：7.5.55",VersionCode))
            }
        )

         // Gives the dialog's root view focus once the list is set up.
         view.requestFocus()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
