/*
 * Hosts the TV home screen: a pager of pages whose titles are TVHomeTitleView items in a
 * horizontal title bar. initFragment builds the page list and hands it to notifyDataSetChanged.
 * The list is a fixed feed page of type 0, followed by one movie pager for each category with a
 * non-negative id, taken from the enabled remote config or else from the local categories. Back is
 * handled as a ladder: reveal a hidden title bar, then focus the current page's title, then jump
 * to the feed page, and only when already there ask whether to exit. Throughout, the feed page is
 * recognised by HomePageData.type == 0.
 */
package com.galvivo.module.tv.main

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseListFragment
import com.galvivo.bird.R
import com.galvivo.event.TabEvent
import com.galvivo.global.GlobalConfig
import com.galvivo.module.ITabFragment
import com.galvivo.module.home.FragmentMoviePager
import com.galvivo.module.home.HomePageData
import com.galvivo.module.personal.FragmentRecord
import com.galvivo.module.tv.TVDialogFragment
import com.galvivo.module.tv.support.widget.TVHorizontalScrollView
import com.galvivo.net.data.ConfigCateList
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.CategoryHelper
import com.galvivo.utils.DownloadPlayerCenter
import com.galvivo.utils.utils.BitmapUtils
import com.galvivo.utils.utils.CollectionUtil
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.ImageColorLayout
import com.galvivo.views.fragment.PageData
import com.galvivo.views.fragment.PagerHostFragmentN
import com.galvivo.views.fragment.PagerTag

class TVMovieHostFragment  :PagerHostFragmentN<TVHomeTitleView>(),
        View.OnClickListener, ITabFragment {

    private var paddingSelectedTag:PagerTag? = null
    var mPagerViewHolder: ViewHolder?=null
    var mIndexBitmap: Bitmap? = null

    /**
     * Reads the tag of the page at the pager's current item. It yields null when there are no
     * pages or when the lookup throws.
     */
    val selectedPageTag:PagerTag? get() {
        return try {
            val list = if(mTabFragments.size>0) mTabFragments else null
            list?.let {
                it[mViewHolder.viewPager.currentItem]?.pagerTag
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            return null
        }
    }

    /**
     * BACK always returns true here, so the activity never finishes directly on back; it finishes
     * only through the dialog's exit button.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?):Boolean {
        if(event!!.action== KeyEvent.ACTION_DOWN){
            when(keyCode){
                //返回(运用onbackpress方法)
                KeyEvent.KEYCODE_BACK ->{
                   // onBackPressed returns false only when a title is focused and the feed page is
                   // already current, so the exit prompt appears only then.
                   if(!onBackPressed()){
                        val fragment = TVDialogFragment("是否退出？")
                       fragment.addButton("退出"){ _, _ ->
                           this.activity?.finish()
                       }
                       fragment.show(childFragmentManager)
                   }
                    return true
                }
            }
        }
        return false
    }

    override fun getLayoutId(): Int{
        return R.layout.fragment_tv_movie_host
    }

    fun hiddenTabTitle(){
        // The bar fades out over 300 ms and becomes GONE only when the animation ends. Until then
        // the check still passes, so a repeated call can start another hide.
        if(requireView().findViewById<TVHorizontalScrollView>(R.id.title_view)?.visibility!=View.GONE){
            AnimUtils.hide(
                requireView().findViewById<TVHorizontalScrollView>(R.id.title_view),
                300,
                object :AnimUtils.AnimListener(){
                    override fun onAnimEnd(view: View?) {
                        super.onAnimEnd(view)
                        requireView().findViewById<TVHorizontalScrollView>(R.id.title_view)?.visibility = View.GONE
                    }
                })
        }

    }

    /**
     * The two id checks are independent; a view matches at most one of them.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.btn_record){
           FragmentRecord.start(context)
        }

        if(v.id == R.id.btn_download){
            DownloadPlayerCenter.openDownloadList(context)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTabEvent(event: TabEvent) {
        // Type 1 rebuilds all pages and titles from scratch.
        if (event.type == 1){
            initFragment()
        }
    }

    fun showTabTitle(){
        // The bar is made visible before the fade-in so it can be seen while animating.
        if(requireView().findViewById<TVHorizontalScrollView>(R.id.title_view)?.visibility!=View.VISIBLE){
            requireView().findViewById<TVHorizontalScrollView>(R.id.title_view)?.visibility = View.VISIBLE
            AnimUtils.show(
                requireView().findViewById<TVHorizontalScrollView>(R.id.title_view),
                300,
                null)

        }
    }

    /**
     * Moves one title to the left and stops at 0. For example, a current title at index 2 selects
     * 1, and one at 0 stays at 0. An unmatched tag gives indexOf(null) = -1, so -2 clamps to 0 and
     * the first page is selected.
     */
    fun selectFragmentLeft(pagerTag: PagerTag){
        var index = mTitleViews.indexOf(mTitleViews.firstOrNull {
            it.mPagerTag==pagerTag
        }) - 1

        if(index<0)
            index=0

        selectFragment(mTitleViews[index].mPagerTag)

    }

    /**
     * Moves one title to the right and stops at the last title. With 4 titles, index 3 gives 4,
     * which clamps back to 3. An unmatched tag gives -1 + 1 = 0, the first title.
     */
    fun selectFragmentRight(pagerTag: PagerTag){
        var index = mTitleViews.indexOf(mTitleViews.firstOrNull {
            it.mPagerTag == pagerTag
        }) +1
        if(index>=mTitleViews.size)
            index=mTitleViews.size-1
        selectFragment(mTitleViews[index].mPagerTag)

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onUserEvent(userEvent: UserEvent?) {

    }



    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Keeps exactly one title marked selected, matching the pager position.
        mTitleViews.forEachIndexed { i, title -> title.isSelected = i == position }
    }


    /**
     * True means the press was handled here.
     */
    override fun onBackPressed(): Boolean{
        if (!isTableTitleShowed()) {
            showTabTitle()
        }
        return when {
            // If no title has focus, focus goes to the current page's title and the press is
            // consumed, even when the bar was hidden a moment ago.
            mTitleViews.firstOrNull { it.isFocused } == null -> {
                mTitleViews.firstOrNull { it.getPagerTag() == currentFragment.pagerTag }?.requestFocus()
                true
            }
            else -> {
                selectFeedFragment()
            }
        }
    }

    val runnable= Runnable {
        selectFragment(paddingSelectedTag)
    }


    fun isTableTitleShowed(): Boolean{
        return requireView().findViewById<TVHorizontalScrollView>(R.id.title_view)?.visibility==View.VISIBLE
    }

    override fun initFragment(){
        // Publishes this host through the static instance, replacing any earlier value on every
        // call.
        instance=this
        mIndexBitmap= BitmapUtils.decodeResource(R.drawable.tv_index)

        mPagerViewHolder= ViewHolder(this.currentView)
        val tabList=getCateList()

        val list=ArrayList<PageData>();
        val feedPage = PageData(TVFragmentFeed::class.java)
        // The feed page is always first, at position 0 with type 0, so it exists even when there
        // are no categories.
        feedPage.pagerTag = PagerTag(
            "主页",
            0,
            HomePageData(
                0,
                null
            )
        )
        list.add(feedPage)

        if(tabList!=null){
            val len=tabList.size
            var ii=0
            for(i in 0 until len){
                // ii counts only categories that get a page, so positions have no gaps.
                // For example, ids [3, -1, 7] get positions 1 and 2.
                val page=PageData(TVFragmentMoviePager::class.java)
                val item=tabList[i]
                if (item.getId() >= 0) {
                    ii++
                    page.pagerTag =
                        PagerTag(
                            item.getName(), ii, HomePageData(
                                1,
                                item.getId().toString() + ""
                            )
                        )
                    list.add(page)
                }
            }
        }
        notifyDataSetChanged(list)

        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept.
        mPagerViewHolder?.viewPager?.offscreenPageLimit=0

        // Each title gets this host so it can report clicks and key moves back here.
        mTitleViews?.onEach {
            it.setHostFragment(this)
        }

        // only the tab title views of the title bar stay focusable
         view?.post{
            ViewUtils.traverseViews(mPagerViewHolder?.titleView){
                it.isFocusable= it is TVHomeTitleView
            }
         }

    }

    /**
     * The feed page's index in mTabFragments is used to pick its title, so titles and pages must
     * share one order. initFragment always adds the feed page, so the search succeeds once pages
     * exist.
     */
    fun requestFeedFocus(){
        mTitleViews[mTabFragments.indexOf(
            mTabFragments.find {
                val type=(it.pagerTag.obj as HomePageData).type

                type == 0
            }
        )].requestFocus()

    }

    /**
     * The remote list wins only when the config is enabled and its list is non-empty. Otherwise
     * the name and id of each local category are copied into new CateBean items. The result is
     * empty, not null, when there are none.
     */
    private fun getCateList(): List<ConfigCateList.CateBean>? {
        var list: List<ConfigCateList.CateBean>? = ArrayList()
        val cc= CategoryHelper.getInstance()
        val oldCate =
            cc.getCategories(0, false)


        val cfg :ConfigCateList?= GlobalConfig.getInstance().getConfig("config.cate.list",ConfigCateList::class.java,null)

        if(cfg?.isEnable() == true && !CollectionUtil.isEmpty(cfg?.getList()))
            return cfg.getList()!!

        (list as ArrayList<ConfigCateList.CateBean>).apply{
            oldCate?.let {
                val len=it.size
                for(i in 0 until len){
                    val item=ConfigCateList.CateBean()
                    item.setName(it[i].getName())
                    item.setId(it[i].getId())
                    list.add(item)
                }
            }
        }

        return list
    }

    /**
     * Resolves the title bar and the pager from the host layout. titleView simply exposes the
     * private field.
     */
    class ViewHolder(view: View){
        val titleView: HorizontalScrollView
            get() = titleView2

        private val titleView2:HorizontalScrollView
        val viewPager:ViewPager

        init {
            val focusBgView: ImageColorLayout = view.findViewById(R.id.colorful_view)
            titleView2=view.findViewById(R.id.title_view)
            viewPager=view.findViewById(R.id.view_pager)
            val refer_view: RelativeLayout = view.findViewById(R.id.layout_host_content)
        }
    }

    /**
     * Returns false when the feed page is already current, which lets onKeyDown show the exit
     * prompt. Otherwise it selects the feed page and reports the press as handled.
     */
    private fun selectFeedFragment():Boolean {
        val sel=getCurrentFragment().pagerTag.obj as HomePageData
        if(sel.type==0)
            return false

        selectFragment(mTabFragments.find{ (it.pagerTag.obj as HomePageData).type== 0 }?.pagerTag)

        return true
    }

    private fun getSelectedFragment():Fragment?{
        val currentPagerTag=mTabFragments.find{ it==getCurrentFragment() }
        val idx=mTabFragments.indexOf(currentPagerTag)
        return mAdapter.getFragmentByPosition(idx)
    }


    companion object{
        /**
         * Set by initFragment; the most recently initialised host wins.
         */
        @JvmStatic
        var instance:TVMovieHostFragment?=null
    }

    override fun getTitleView(pagerTag: PagerTag, obj: Any?): TVHomeTitleView? {
        // The last-item flag compares the tag's position with the current size of mTabFragments.
        // With the feed page plus three categories, only position 3 is flagged.
        return TVHomeTitleView(context).apply {
            setPagerTag(pagerTag)
            //set the last tabTitle
            setLastItemFlag(
                pagerTag.position == mTabFragments.size - 1
            )
        }
    }

    override fun onTabClick(tab: TVHomeTitleView) {
        val len=mTabFragments.size
        for (i in 0 until  len){
            // Titles are matched to pages by name. Clicking the title of the page already shown
            // returns that page to its top instead of switching.
            if(tab.pagerTag.name==mTabFragments[i].pagerTag.name ){
                val current=mPagerViewHolder?.viewPager?.currentItem
                if(current==i) {
                    val fragment =
                        mAdapter.getFragmentByPosition(i)

                    // List pages jump their recycler back to item 0, and movie pagers use
                    // backToTop.
                    if (BaseListFragment::class.java.isAssignableFrom(mTabFragments[i].fragmentClass)) {
                        (fragment as BaseListFragment)
                            .mViewHolder?.recyclerView?.scrollToPosition(0)
                    }

                    if (FragmentMoviePager::class.java.isAssignableFrom(mTabFragments[i].fragmentClass)) {
                        (fragment as FragmentMoviePager)
                            .backToTop()
                    }

                    break
                }
            }
        }
        // The base handling still runs for every click, whether or not the page was scrolled.
        super.onTabClick(tab)

    }

    override fun isSmoothScroll(): Boolean {
        return false
    }
}
