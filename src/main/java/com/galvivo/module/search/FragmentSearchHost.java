/*
 * Search page that hosts a pager of result tabs under one search box and a suggestion panel.
 * initFragment builds the tabs in this order: one FragmentSearchWeb per enabled web search entry,
 * then the 精选 FragmentSearchPager, then one FragmentSearchPager per category; 精选 is selected
 * first. A submitted query hides the panel, saves history and passes the keyword to every tab.
 * Queries can also arrive as a SearchEvent. A SearchSwitchEvent, posted when 精选 loads nothing,
 * switches to the last enabled web tab.
 */
package com.galvivo.module.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.event.SearchSwitchEvent;
import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页面，承载网页搜索、精选和各分类Fragment
 */

public class FragmentSearchHost extends PagerHostFragment<SearchTitleView> implements PagerIndexHelper.OnCovertCallback, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    private FragmentSearchHost.ViewHolder mViewHolder;
    private PagerIndexHelper mIndexHelper;
    private Paint mIndexPaint;
    private PagerTag mInitPageTag;
    private List<IPagerFragment> mFragmentList;
    private PagerTag mBtSearchPageTag;//网页搜索Fragment标识
    private ConfigBtwebSetting mConfigBtwebSetting;

    static class ViewHolder {
        FragmentSearchHistory historyFragment;
        TextView backButton;
        EditText searchInput;
        ImageView downloadButton;
        FrameLayout suggestPanel;

        /**
         * The history fragment is a child fragment found through getChildFragmentManager, so it
         * must be declared in this layout. saveHistoryRecord uses it without a null check.
         */
        ViewHolder(PagerHostFragment fragment, View view) {
            historyFragment = (FragmentSearchHistory) fragment.getChildFragmentManager()
                    .findFragmentById(R.id.B0);
            ImageView ivBack = view.findViewById(R.id.G5);
            RelativeLayout rlSearch = view.findViewById(R.id.d3);
            backButton = view.findViewById(R.id.c5);
            HorizontalScrollView scrollView = view.findViewById(R.id.B4);
            ViewPager viewPager = view.findViewById(R.id.E7);
            suggestPanel = view.findViewById(R.id.w2);
            searchInput = view.findViewById(R.id.g0);
            downloadButton = view.findViewById(R.id.f1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.j2;
    }

    @Override
    protected void initFragment() {

        mViewHolder = new FragmentSearchHost.ViewHolder(this, getCurrentView());
        mIndexHelper = new PagerIndexHelper();

        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.searchInput.setOnEditorActionListener(this);
        mViewHolder.searchInput.setOnFocusChangeListener(this);
        // The focus listener is set before this call so that, if focus is granted, onFocusChange
        // shows the suggestion panel.
        mViewHolder.searchInput.requestFocus();
        mViewHolder.downloadButton.setOnClickListener(this);

        // getChannelList also sets mInitPageTag and mBtSearchPageTag, so it must run before
        // selectFragment. mFragmentList is kept because startSearch walks it to forward keywords.
        mFragmentList = getChannelList();
        notifyDataSetChanged(mFragmentList);
        selectFragment(mInitPageTag);
        // Registration comes after the tabs exist, because onSearchEvent forwards keywords into
        // mFragmentList.
        EventBus.getDefault().register(this);
    }

    private List<IPagerFragment> getChannelList() {
        List<IPagerFragment> pagerFragments = new ArrayList<>();
        List<RespCategory> respCategories = CategoryHelper.getInstance()
                .getCategories(0, false);
        mConfigBtwebSetting = ConfigBtwebSetting.getConfig();
        // Null and disabled entries are skipped. mBtSearchPageTag is overwritten for each enabled
        // entry, so with two enabled engines it ends on the second one. With none enabled it stays
        // null, and onSearchSwitchEvent does nothing.
        if(mConfigBtwebSetting != null && mConfigBtwebSetting.getSearchList() != null){
            for (int i = 0; i < mConfigBtwebSetting.getSearchList().size(); i++){
                ConfigBtwebSetting.BtSearchBean btSearchBean = (ConfigBtwebSetting.BtSearchBean) mConfigBtwebSetting.getSearchList().get(i);
                if(btSearchBean == null) continue;
                if(btSearchBean.isEnabled()){
                    FragmentSearchWeb pagerFragment = new FragmentSearchWeb();
                    pagerFragment.setPagerTag(new PagerTag(btSearchBean.getName(),btSearchBean));
                    pagerFragments.add(pagerFragment);
                    mBtSearchPageTag = pagerFragment.getFragmentTag();
                }
            }
        }
        FragmentSearchPager fragment = new FragmentSearchPager();
        // An obj of -1 marks this tab, and FragmentSearchPager then omits typeId1 from its
        // request. The name 精选 is what FragmentSearchPager checks before posting
        // SearchSwitchEvent.
        fragment.setPagerTag(new PagerTag("精选", -1));
        mInitPageTag = fragment.getFragmentTag();
        pagerFragments.add(fragment);
        for (int i = 0; i < respCategories.size(); i++) {
            FragmentSearchPager fragmentSearchPager = new FragmentSearchPager();
            fragmentSearchPager.setPagerTag(new PagerTag(respCategories.get(i).getName(),
                    respCategories.get(i).getId()));
            pagerFragments.add(fragmentSearchPager);
        }
        return pagerFragments;
    }


    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int i, float v, int size) {
        // mIndexHelper is created in initFragment, so a draw before that is skipped. This fragment
        // is passed as the callback that receives the indicator bounds in onCovertFinished.
        if(mIndexHelper != null){
            mIndexHelper.bindTitleScroller(scroller, canvas, i, v);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.c5) {
            getActivity().finish();
        }
        if (view.getId() == R.id.f1){
            DownloadPlayerCenter.openDownloadList(getActivity());
        }
    }

    @Override
    public void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom) {
        // The Paint is built lazily on first use and reused on every later frame.
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(DP * 2.5f);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // The line is inset 20 DP on each side and raised 3 DP. Example: with DP = 3, left 100,
        // right 300 and top = bottom = 150, it runs from (160, 141) to (240, 141).
        canvas.drawLine(left + 20 * DP, top - 3 * DP,
                right - 20 * DP, bottom - 3 * DP, mIndexPaint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean onBackPressed() {
        // The order matters. A web tab first tries to go back in its own history. Only if it
        // cannot does the host reopen a hidden suggestion panel. Returning false lets the activity
        // handle the back press.
        if ((getCurrentFragment() instanceof FragmentSearchWeb)
            && ((FragmentSearchWeb) getCurrentFragment()).onBackPressed()) {
            return true;
        }
        if (mViewHolder.suggestPanel.getVisibility() == View.GONE) {
            mViewHolder.suggestPanel.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Empty or whitespace-only input returns false and leaves the action to default handling.
        // The keyword is trimmed, so "  cats " searches for "cats".
        if (TextUtils.isEmpty(mViewHolder.searchInput.getText().toString().trim())) {
            return false;
        }
        startSearch(mViewHolder.searchInput.getText().toString().trim());
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does not hide the panel; only startSearch hides it.
        if (hasFocus) {
            mViewHolder.suggestPanel.setVisibility(View.VISIBLE);
        }
    }

    private void startSearch(String searchKey) {
        mViewHolder.searchInput.clearFocus();
        CommonUtils.hideSoftInput(getView());
        // GONE is the state onBackPressed checks to reopen the panel on the next back press.
        mViewHolder.suggestPanel.setVisibility(View.GONE);
        saveHistoryRecord(searchKey);
        // Every tab gets the keyword, including tabs not on screen. A web tab whose view is not
        // yet created stores the key and loads it in its initView.
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i) instanceof FragmentSearchPager) {
                ((FragmentSearchPager) mFragmentList.get(i)).startSearch(searchKey);
            }
            if (mFragmentList.get(i) instanceof FragmentSearchWeb) {
                ((FragmentSearchWeb) mFragmentList.get(i)).startSearch(searchKey);
            }
        }
        StatisticsHelper.INSTANCE.logSearchEvent(searchKey);
    }

    /**
     * 保存历史搜索记录
     */
    private void saveHistoryRecord(String searchKey) {
        SearchRecordService.recordSearch(searchKey);
        mViewHolder.historyFragment.updateRecord();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        // Type 0 fills the box and runs a full search, which includes history and statistics. Type
        // 1 only fills the box.
        if (event.type == 0) {
            mViewHolder.searchInput.setText(event.keyword);
            startSearch(event.keyword);
        }
        if(event.type == 1){
            mViewHolder.searchInput.setText(event.keyword);
        }
    }

    @Override
    protected boolean isSmoothScroll() {
        return false;
    }

    @Subscribe
    public void onSearchSwitchEvent(SearchSwitchEvent event){
        if(mBtSearchPageTag != null){
            selectFragment(mBtSearchPageTag);
        }
    }
}
