/*
 * Hosts the four Find pages in a ViewPager under a title bar, and draws a bitmap indicator at the
 * current title. initFragment builds the page list and gives each page a PagerTag whose Integer
 * the page later reads back as its list type. It then posts a task that jumps to the tab index
 * from TabHelper and marks that page visible, so the page's held-back first request runs. Drawing
 * goes from onIndexDraw through PagerIndexHelper to onCovertFinished, which relies on mIndexBitmap
 * being decoded in onViewCreated.
 */
package com.galvivo.module.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.PageData;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentFindHost extends PagerHostFragmentN<FindTitleView> implements PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper mIndexHelper;

    /**
     * Reads the "f7" tab's index string and parses it only when it is non-empty and digits only.
     * Example: "2" gives 2, while a null tab, "" or "-1" (the minus is not a digit) give 0.
     */
    public int getDefaultIndex() {
        HomeTabs tabs = TabHelper.findTab("f7");
        if (tabs != null && !TextUtils.isEmpty(tabs.getIndex()) && TextUtils.isDigitsOnly(tabs.getIndex())) {
            return Integer.parseInt(tabs.getIndex());
        } else {
            return 0;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.L1;
    }

    @Override
    protected void initFragment() {
        mTabFragments = new ArrayList<>();
        mTabFragments.add(new PageData(FragmentFindNewstPagerList.class));
        mTabFragments.add(new PageData(FragmentFindRecommendPagerList.class));
        mTabFragments.add(new PageData(FragmentFindHotPagerList.class));
        mTabFragments.add(new PageData(FragmentFindRandomPagerList.class));

        // Pager position and tag id differ for the middle two pages: position 1 carries id 2, and
        // position 2 carries id 1.
        mTabFragments.get(0).pagerTag = new PagerTag("新片", Integer.valueOf(0));
        mTabFragments.get(1).pagerTag = new PagerTag("热点", Integer.valueOf(2));
        mTabFragments.get(2).pagerTag = new PagerTag("排行", Integer.valueOf(1));
        mTabFragments.get(3).pagerTag = new PagerTag("发现", Integer.valueOf(3));
        mIndexHelper = new PagerIndexHelper();

        notifyDataSetChanged(mTabFragments);

        // Id: 0 = 最新, 1 = 排行, 2 = 推荐,  3 = 随机。
        getView().post(() -> {
            // This runs inside getView().post, so it comes after notifyDataSetChanged has handed
            // the pages to the adapter.
            int i = getDefaultIndex();
            // Index 0 skips setCurrentItem because the pager already starts there; the false flag
            // jumps without animation.
            if (i != 0) {
                mViewHolder.viewPager.setCurrentItem(i, false);
            }
            // The visible hint is set by hand because the pages wait for it before their first
            // request; for index 0 no page change fires that would trigger it.
            Fragment fragment = mAdapter.getFragmentByPosition(i);
            if (fragment != null) {
                ((PagerListFragment) fragment).setUserVisibleHint(true);
            }
        });
    }

    private Bitmap mIndexBitmap;
    private Paint mIndexPaint;
    @Override
    public void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built on the first callback and reused after that.
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(DP * 24);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        if (mIndexBitmap != null) {
            // Centres the bitmap on the indicator bounds. Example: left 100, right 300 and width
            // 40 give 100 + 100 - 20 = 180. Vertically it is centred half a title-bar height above
            // top.
            int left2 = left + (right - left) / 2 - mIndexBitmap.getWidth() / 2;
            canvas.drawBitmap(mIndexBitmap, left2, top - mViewHolder.titleLayout.getMeasuredHeight()/2 - mIndexBitmap.getHeight()/2, mIndexPaint);
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller titleScroller, Canvas canvas, int i, float v, int i1) {
        // mIndexHelper exists only after initFragment, so draws before that are skipped; this is
        // passed as the callback that receives the computed bounds.
        if (mIndexHelper != null) {
            mIndexHelper.bindTitleScroller(titleScroller, canvas, i, v);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndexBitmap = BitmapUtils.decodeResource(R.drawable.g);
        // Top padding is the status bar height and bottom padding is the tab bar height, so the
        // content sits between them.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
        final ViewPager viewPager = view.findViewById(R.id.E7);
        // A limit of 4 covers all three neighbours of any page, so all four pages stay alive and
        // keep their one-shot request flags.
        viewPager.setOffscreenPageLimit(4);
    }

}
