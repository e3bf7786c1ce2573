/*
 * Builds two FragmentDownloadPager tabs, tagged 0 and 1, and passes edit mode on to both. It also
 * writes the downloaded-task count into the second tab's title.
 */
package com.galvivo.module.download.aria

import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentDownloadHost : PagerHostFragment<DownloadTitleView>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_download_host
    }

    override fun initFragment() {
        // Clearing first keeps a repeat call from adding a duplicate pair of tabs.
        mTabFragments.clear()

        val list = FragmentDownloadPager()
        list.setPagerTag(PagerTag("下载中", 0))
        mTabFragments.add(list)

        val tv = FragmentDownloadPager()
        tv.setPagerTag(PagerTag("已下载", 1))
        mTabFragments.add(tv)

        notifyDataSetChanged(mTabFragments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onEditMode(activated: Boolean) {
        for (it in mTabFragments) {
            val pager = it as FragmentDownloadPager
            pager.onEditMode(activated)
        }
    }

    fun updateDownloadedCount() {
        // Index 1 is the title of the second tab added in initFragment; the method returns if
        // there are no title views.
        val downloadTitleFinished = mTitleViews?.let { if (it.isNotEmpty()) it[1] else null } ?: return
        downloadTitleFinished.updateDownloadedCount(AriaDownloadHandler.getInstance().getDownloadedCount())
    }
}
