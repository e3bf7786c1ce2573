/*
 * Hosts the episode-range tabs: a scrolling strip of EpisodeTitleView titles above one
 * EpisodePagerLayout page per tab. The strip is scrolled to the selected title.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.view_pager.PagerHostLayout;

public class EpisodeHostLayout extends PagerHostLayout<EpisodeTitleView>
{
    public EpisodeHostLayout(Context context) {
        super(context);
    }

    public EpisodeHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.C0;
    }

    @Override

    protected void initLayout() {
        // Turning clipping off lets the title strip and scroll view draw children inside their
        // padding and beyond their bounds.
        mPagerTitleScroller.setClipToPadding(false);
        mPagerTitleScroller.setClipChildren(false);

        mViewHolder.scrollView.setClipToPadding(false);
        mViewHolder.scrollView.setClipChildren(false);
    }

    /**
     * Rebinds each episode page from the data it already holds. Tabs that are not episode pages
     * are skipped.
     */
    public void notifyDataSetChanged()
    {
        for (IPagerLayout pagerLayout : mTabViews)
        {
            if (pagerLayout instanceof EpisodePagerLayout)
            {
                ((EpisodePagerLayout) pagerLayout).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected EpisodeTitleView getTitleView(PagerTag pagerTag, Object ex) {
        EpisodeTitleView titleView = new EpisodeTitleView(getContext());
        titleView.setPagerTag(pagerTag);
        return titleView;
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        final EpisodeTitleView pageTitleView = mTitleViews.get(position);
        // Posted so the scroll runs after the page change has been handled. It scrolls to the
        // selected title's x plus getScrollerOffset for any tab whose tag name matches that title.
        mViewHolder.scrollView.post(() -> {
            for (int n = 0; n < mTabViews.size(); ++n)
            {
                if (pageTitleView.getPagerTag().name.equals(mTabViews.get(n).getLayoutTag().name))
                {
                    mViewHolder.scrollView.smoothScrollTo(
                            (int) pageTitleView.getX() + getScrollerOffset(),
                            0);
                }
            }

        });
    }

    /**
     * Scroll state changes are ignored here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
