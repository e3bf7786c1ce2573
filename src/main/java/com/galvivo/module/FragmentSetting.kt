/*
 * Settings screen: initView wires the rows to this fragment's onClick, binds the young-mode switch
 * to the stored sp_key_young_mode int, fills the version label and shows the screen-lock row only
 * when config.app.screenlock is true. onClick dispatches on the clicked view's id to close the
 * host activity, open other screens, configure screen lock or check for updates. Cache clearing
 * asks for confirmation in a dialog, deletes on a worker thread and posts its result toast back to
 * the UI thread.
 */
package com.galvivo.module

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvivo.base.BaseFragment
import com.galvivo.base.CommonFragmentActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.engineer.EngineerHelper
import com.galvivo.global.GlobalConfig
import com.galvivo.module.personal.ActivityLoginV2
import com.galvivo.net.CacheManager
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.provider.IThunderProvider
import com.galvivo.third.screen_lock.ScreenLockHelper
import com.galvivo.update.UpgradeHelper
import com.galvivo.user.UserBindActivity
import com.galvivo.utils.BaseConst
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.DefaultSPTools
import com.galvivo.utils.system.AppUtils
import com.galvivo.utils.thread.ThreadPools
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.SwitchView
import java.io.File

class FragmentSetting : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.m2
    }

    override fun initView() {

        // Every lookup goes through requireView(), so initView must run once the fragment's view
        // exists; ?. skips any id the layout lacks.
        requireView().findViewById<ImageView>(R.id.Y0)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.g2)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.X1)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.J2)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.X1)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.f2)?.setOnClickListener(this)
        // Only a stored 1 opens the switch; 0, which is also the default for a missing key, or any
        // other value leaves it off.
        requireView().findViewById<SwitchView>(R.id.t4)
            ?.setOpened(DefaultSPTools.getInstance().getInt("sp_key_young_mode", 0) == 1)
        // Each callback sets the switch explicitly, shows a toast and writes the matching 1 or 0,
        // keeping the switch and the preference in step.
        requireView().findViewById<SwitchView>(R.id.t4)?.setOnStateChangedListener(object :
            SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: View?) {
                requireView().findViewById<SwitchView>(R.id.t4)?.setOpened(true)
                CommonToast.showToast("青少年模式已打开")
                DefaultSPTools.getInstance().putInt("sp_key_young_mode", 1)
            }

            override fun toggleToOff(view: View?) {
                requireView().findViewById<SwitchView>(R.id.t4)?.setOpened(false)
                CommonToast.showToast("青少年模式已关闭")
                DefaultSPTools.getInstance().putInt("sp_key_young_mode", 0)
            }

        })
        requireView().findViewById<RelativeLayout>(R.id.a3)?.setOnClickListener(this)
        // Shows 'V' plus the version name, e.g. 'V1.2.0' for a version name of 1.2.0.
        requireView().findViewById<TextView>(R.id.n7)?.text =
            "V" + AppUtils.getVersionName(requireContext())
        // GONE when the flag is false or unset, so the hidden row takes no space.
        requireView().findViewById<RelativeLayout>(R.id.a3)?.visibility =
            if (GlobalConfig.getInstance().getBoolean(
                    "config.app.screenlock",
                    false
                )
            ) View.VISIBLE else View.GONE
        EngineerHelper.attach(requireView().findViewById<TextView>(R.id.n7))

    }

    override fun onClick(v: View?) {
        // Ids are checked in an if-else chain; an id matching no branch does nothing.
        val viewID = v!!.id
        if (viewID == R.id.Y0) {
            getActivity()?.finish()
        } else if (viewID == R.id.g2) {
            showClearDialog()

        } else if (viewID == R.id.X1) {
            UserBindActivity.start(getContext()!!)
        } else if (viewID == R.id.J2) {
            ActivityLoginV2.start(getContext())
        } else if (viewID == R.id.a3) {
            val dialog = SampleDialog(getContext()!!)
            dialog.show()
            with(dialog) {
                setTitleText("锁屏设置")
                setContentText("如果锁屏没有出来，不要着急呦，先检查下是否允许锁屏权限")
                setConfirmText("开启")
                setCancelText("关闭")
                // Whatever Boolean the dialog reports is passed to ScreenLockHelper.setEnabled
                // after the dialog is dismissed.
                setOnDialogListener {
                    dismiss()
                    ScreenLockHelper.setEnabled(it)
                }
            }

        } else if (viewID == R.id.f2) {
            CommonToast.showToast("正在检查版本…")
            // The callback toasts only when it reports false; the true case produces no toast
            // here.
            UpgradeHelper.getInstance().checkUpdate {
                if (!it) {
                    CommonToast.showToast("没有发现新版本！")
                }
            }

        }

    }

    companion object {

        @JvmStatic
        fun start(context: Context?) {
            CommonFragmentActivity.start(context, FragmentSetting::class.java, null)
        }
    }

    private fun showClearDialog() {
        val dialog = SampleDialog(getActivity()!!)
        dialog.setTitleText("温馨提示")
        dialog.setContentText("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？")
        dialog.setConfirmText("确认清理")
        dialog.show()
        dialog.setOnDialogListener {
            // Only a true result clears anything; the dialog is dismissed either way.
            if (it) {
                CommonToast.showToast("正在后台清理")
                // Deletion order: tasks of the plugin's IThunderProvider (skipped when none is
                // registered), cached data, Aria download tasks, then the download, cache, temp
                // and data directories.
                ThreadPools.getInstance().execute {
                    (ComponentManager.getInstance().getProvider(IThunderProvider::class.java) as IThunderProvider?)
                        ?.deleteAllTask()
                    CacheManager.clearCache()
                    AriaDownloadHandler.getInstance().removeAllTasks()
                    FileUtils.deleteFiles(File(BaseConst.getDownloadDir()), false)
                    FileUtils.deleteFiles(File(BaseConst.getCacheDir()), false)
                    FileUtils.deleteFiles(File(BaseConst.getTempDir()), false)
                    FileUtils.deleteFiles(File(BaseConst.getDataDir()), false)
                    // Posted only after every deletion call has returned.
                    UIHandlerUtils.getInstance().post {
                        CommonToast.showToast("清理成功！")
                    }
                }
            }
            dialog.dismiss()
        }

    }
}
