/*
 * Shows the download list screen and routes its toolbar taps, EventBus edit events and incoming
 * download links to the download handler and the hosted pager fragments. The selected flag of
 * tv_edit is the one record of edit mode: setEditMode writes it, and the drawer listener,
 * adjustBottom and the edit toggles all read it. Edit mode is passed through mFragmentDownloadHost
 * to every pager, and the host's current pager supplies the checked items that a confirmed delete
 * removes. doOnCreate registers with EventBus and onDestroy unregisters. Each intent with a "url"
 * extra creates one task and posts CreateDownloadTaskEvent.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adv.views.AdvInterstitialDialog
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.event.EditEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.SampleDialog
import com.galvivo.views.download.DialogDownloadAdd
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.drawer.DrawerListener
import com.galvivo.views.widgets.drawer.DrawerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDownloadAria : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Set in doOnCreate from the layout; while it is null, deleteAllSelection returns early and
     * the other uses are skipped by safe calls.
     */
    private var mFragmentDownloadHost: FragmentDownloadHost? = null
    /**
     * Holds the "url" extra of the latest intent, or null when that intent had none.
     */
    private var mDownloadUrl: String? = null
    /**
     * setEditMode changes tv_edit's selection before it opens or closes the drawer. So the margin
     * is recomputed when the drawer ends in the state that matches that selection.
     */
    var mDrawerListener: DrawerListener = object : DrawerListener {
        override fun onDrawerOpened(v: View) {
            if (findViewById<TextDrawableView>(R.id.tv_edit).isSelected) {
                adjustBottom()
            }
        }

        override fun onDrawerClosed(v: View) {
            if (!findViewById<TextDrawableView>(R.id.tv_edit).isSelected) {
                adjustBottom()
            }
        }
    }

    private fun deleteAllSelection() {
        // With no host or no current tab, no dialog is shown.
        val mCurrentFragment = mFragmentDownloadHost?.currentFragment ?: return
        val dialog = SampleDialog(this)
        dialog.setTitleText("删除提示")
        dialog.setContentText("确认删除选中项?")
        dialog.setOnDialogListener { delete ->
            if (delete) {
                // The cast holds because FragmentDownloadHost fills its tabs only with
                // FragmentDownloadPager instances.
                val fragmentDownloadPager = mCurrentFragment as FragmentDownloadPager
                val size = fragmentDownloadPager.data.size
                // Only the task of each checked item is deleted, by its DownloadEntity id; the
                // pager's list is notified here but not edited.
                for (i in 0 until size) {
                    if (fragmentDownloadPager.data[i].isChecked()) {
                        AriaDownloadHandler.getInstance().deleteTask((fragmentDownloadPager.data[i].data as DownloadEntity).id)
                    }
                }
                fragmentDownloadPager.notifyDataSetChanged()
                // After 200 ms the select-all button flips its selection and label, whatever it
                // showed before, and the pager is asked to refresh.
                findViewById<TextView>(R.id.tv_delete)?.postDelayed({
                    findViewById<TextView>(R.id.tv_select_all).isSelected = !findViewById<TextView>(R.id.tv_select_all).isSelected
                    findViewById<TextView>(R.id.tv_select_all).text = if (findViewById<TextView>(R.id.tv_select_all).isSelected) "全不选" else "全选"
                    fragmentDownloadPager.requestRefresh()
                }, 200)
            }
            // The dialog closes on either answer.
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun setEditMode(editMode: Boolean) {
        // This is set before the drawer moves, so the drawer listener and adjustBottom read the
        // new state when the drawer finishes.
        findViewById<TextDrawableView>(R.id.tv_edit).isSelected = editMode
        findViewById<TextDrawableView>(R.id.tv_edit).text = if (!editMode) "编辑" else "完成"
        if (findViewById<TextDrawableView>(R.id.tv_edit).isSelected) {
            findViewById<DrawerView>(R.id.drawer_view)?.openDrawer(mDrawerListener)
        } else {
            findViewById<DrawerView>(R.id.drawer_view)?.closeDrawer(mDrawerListener)
        }
        // The host passes the same flag on to each pager.
        mFragmentDownloadHost?.onEditMode(findViewById<TextDrawableView>(R.id.tv_edit).isSelected)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_aria
    }

    // Lifts the storage info bar above the edit drawer while edit mode is on
    fun adjustBottom() {
        val params = findViewById<LayoutStorageInfo>(R.id.layout_storage_info).layoutParams as RelativeLayout.LayoutParams
        // In edit mode the final margin works out to edit bar height minus storage info height
        // minus twice DP * 10; outside edit mode it is 0.
        val defaultBottomMargin = (resources.getDimension(R.dimen.download_edit_bar_height) - resources.getDimension(R.dimen.storage_info_height) - DP * 10).toInt()
        params.bottomMargin = if (findViewById<TextDrawableView>(R.id.tv_edit).isSelected) defaultBottomMargin - DP * 10 else 0
        // Assigning the params back is what makes the changed margin take effect.
        findViewById<LayoutStorageInfo>(R.id.layout_storage_info).layoutParams = params
    }

    override fun doOnCreate(saveInstanceState: Bundle?) {
        // Without this registration onEditEvent is never called; onDestroy removes it.
        EventBus.getDefault().register(this)
        findViewById<LinearLayout>(R.id.layout_back)?.setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.tv_start_all)?.setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.tv_add)?.setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.tv_edit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_all)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener(this)
        // The interstitial is requested on every create, with an integer resource as its argument.
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.adv_interstitial_download))
        // A missing fragment gives null here, not a crash.
        mFragmentDownloadHost = supportFragmentManager.findFragmentById(R.id.fragment_download_host) as FragmentDownloadHost?
        // A first start with a "url" extra creates its task too.
        onNewIntent(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            R.id.tv_start_all -> {
                val dialog = SampleDialog(this)
                dialog.setTitleText("下载提示")
                dialog.setContentText("开始全部下载任务?")
                // Tasks resume only when the user confirms.
                dialog.setOnDialogListener { del ->
                    if (del) {
                        // 开始下载
                        AriaDownloadHandler.getInstance().resumeAllTasks()
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }
            R.id.tv_delete -> {
                // Only the tab on screen is checked; if it or the host is missing, selection stays
                // null and the toast is shown.
                val fragmentDownloadPager = mFragmentDownloadHost?.currentFragment as FragmentDownloadPager?
                val selection = fragmentDownloadPager?.data?.firstOrNull {
                    it.isChecked()
                }
                if (selection == null) {
                    CommonToast.showToast("至少选中一项！")
                } else {
                    deleteAllSelection()
                }
            }
            R.id.tv_select_all -> {
                val allSelectBn = v as TextView
                // The new state is applied to every item in every tab, not only the one on screen;
                // pagers whose data is null are skipped.
                allSelectBn.isSelected = !allSelectBn.isSelected
                mFragmentDownloadHost?.tabFragments?.forEach { fragment ->
                    val fragmentDownloadPager = fragment as FragmentDownloadPager
                    if (fragmentDownloadPager.data != null) {
                        val size = fragmentDownloadPager.data.size
                        for (i in 0 until size) {
                            fragmentDownloadPager.data[i].setChecked(allSelectBn.isSelected)
                        }
                        fragmentDownloadPager.notifyDataSetChanged()
                    }
                }
                allSelectBn.text = if (allSelectBn.isSelected) "全不选" else "全选"
            }
            R.id.tv_add -> {
                DialogDownloadAdd.show(this)
            }
            R.id.tv_edit -> {
                // edit mode
                setEditMode(!findViewById<TextDrawableView>(R.id.tv_edit).isSelected)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(event: EditEvent) {
        // The event carries nothing that is read; each event toggles edit mode, the same as a tap
        // on tv_edit.
        setEditMode(!findViewById<TextDrawableView>(R.id.tv_edit).isSelected)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A later intent without the extra sets this back to null, so no task is created for it.
        mDownloadUrl = intent?.getStringExtra("url")
        if (mDownloadUrl != null) {
            var fileName = FileUtils.getFileName(mDownloadUrl)
            // A URL that yields no file name still gets a task under a fixed fallback name.
            if (TextUtils.isEmpty(fileName))
                fileName = "未知文件"
            AriaDownloadHandler.getInstance().createTask(mDownloadUrl,
                    fileName, "")

            // This is posted after createTask returns.
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }
    }

    companion object {
        fun startActivity(from: Context) {
            val i = Intent(from, ActivityDownloadAria::class.java)
            IntentUtils.startActivity(from, i)
        }

        /**
         * The extra set here is the one onNewIntent reads to create a task.
         */
        fun startActivityWithUrl(from: Context, url: String) {
            val i = Intent(from, ActivityDownloadAria::class.java)
            i.putExtra("url", url)
            IntentUtils.startActivity(from, i)
        }
    }
}
