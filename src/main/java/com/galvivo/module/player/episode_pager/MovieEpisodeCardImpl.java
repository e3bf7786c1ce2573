/*
 * Turns a drama's video tree into tabbed pages of episode buttons and passes episode selection
 * outward. bindData makes one EpisodePagerLayout per outer key, titles each tab with the episode
 * range it covers, and gives the list to the host layout. Each page reports taps back here, and
 * all highlights are cleared before the card's own listener is told. The next-video, sync and
 * tab-selection helpers walk the host's pages in tab order.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MovieEpisodeCardImpl extends AbsCardItemView implements EpisodePagerLayout.OnEpisodeItemListener
{
    private ViewHolder viewHolder;
    private DramaBean dramaBean;

    private ArrayList<IPagerLayout> pagerLayouts;

    private EpisodePagerLayout.OnEpisodeItemListener episodeListener;

    /**
     * Outer keys mark tab boundaries. Each maps to an inner map of video lists that becomes one
     * page.
     */
    public TreeMap<String, TreeMap<String, List<DramaVideosBean>>> videoTree;

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns -1 for text that is not an integer, which bindData treats like a non-positive key.
     */
    private int parseEpisodeNumber(String number)
    {
        try
        {
            return Integer.parseInt(number);
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.R2;
    }

    @Override
    protected void initView(View rootView)
    {
        viewHolder = new ViewHolder(rootView);
    }

    @Override
    public void bindData(CardItemData data)
    {
        dramaBean = (DramaBean) data.data;

        videoTree = dramaBean.getVideoTree();

        if (videoTree == null)
        {
            return;
        }

        pagerLayouts = new ArrayList<>();

        int n = 0;
        String prevKey = "";
        // The tree and its first inner map are checked for entries first, as firstKey and
        // firstEntry fail otherwise. The first tab starts at the episode of the first video in the first entry.
        if (videoTree != null && !videoTree.isEmpty() && !TextUtils.isEmpty(videoTree.firstKey())
                && videoTree.get(videoTree.firstKey()) != null && !videoTree.get(videoTree.firstKey()).isEmpty())
        {
            prevKey = ""+ videoTree.get(videoTree.firstKey()).firstEntry().getValue().get(0).getEpisode();
        }
        else
        {
            prevKey = "1";
        }
        for (String key : videoTree.keySet())
        {
            EpisodePagerLayout pagerLayout = new EpisodePagerLayout(getContext());

            pagerLayout.setSelectionEnable(true);

            pagerLayouts.add(pagerLayout);

            pagerLayout.setOnEpisodeItemListener(this);

            // A key that is zero, negative or not a number ends the loop. That page is titled 选择分集
            // and added as the last tab.
            if (parseEpisodeNumber(key) <= 0)
            {
                pagerLayout.setPagerTag(new PagerTag("选择分集", n, videoTree.get(key)));
                break;
            }

            // A tab spans from the previous key to one below its own key. Example: with first
            // episode 1 and keys 11 then 21, the tabs are 01-10 and 11-20. If the second page's
            // last video is episode 15, that tab is trimmed to 11-15.
            int start = Integer.parseInt(prevKey);
            int finish = Integer.parseInt(key) - 1;

            if (videoTree.get(key)!=null && videoTree.get(key).lastEntry()!=null&&videoTree.get(key).lastEntry().getValue() != null && finish > videoTree.get(key).lastEntry().getValue().get(0).getEpisode())
            {
                finish = videoTree.get(key).lastEntry().getValue().get(0).getEpisode();
            }

            String title = String.format("%02d-%02d", start, finish);
            // A single-episode tab shows one number, such as 05 when start and finish are both 5.
            if (start == finish)
            {
                title = String.format("%02d", finish);
            }

            pagerLayout.setPagerTag(new PagerTag(title, n, videoTree.get(key)));

            ++n;

            prevKey = key;
        }

        viewHolder.hostLayout.notifyDataSetChanged(pagerLayouts);
    }

    /**
     * Clears highlights on every page before forwarding. A tapped button highlights itself after
     * this returns, so it ends up the only highlighted one. Every tab must be an
     * EpisodePagerLayout for these casts.
     */
    @Override
    public void onEpisodeSelected(DramaVideosBean videoBean)
    {
        if (videoBean == null)
        {
            return;
        }

        // 清除所有分页的选中状态
        for (int n = 0; n < viewHolder.hostLayout.mTabViews.size(); n++)
        {
            ((EpisodePagerLayout)viewHolder.hostLayout.mTabViews.get(n)).clearSelection();
        }

        if (episodeListener != null)
        {
            episodeListener.onEpisodeSelected(videoBean);
        }
    }

    /**
     * Returns the index of the first page that holds its own selectedPath among its buttons, or
     * -1.
     */
    public int findSelectedPagerIndex()
    {
        for (int n = 0; n < pagerLayouts.size(); ++n)
        {
            if (((EpisodePagerLayout)pagerLayouts.get(n)).getCurrentSelectedItemIndex() >= 0)
            {
                return n;
            }
        }
        return -1;
    }

    static class ViewHolder
    {
        EpisodeHostLayout hostLayout;
        View container;

        ViewHolder(View v)
        {
            hostLayout = v.findViewById(R.id.l0);
            container = v.findViewById(R.id.B7);
        }
    }

    /**
     * Passing an empty list empties the host's tabs. Nothing happens before initView.
     */
    public void clearEpisodes()
    {
        if (viewHolder == null)
        {
            return;
        }
        viewHolder.hostLayout.notifyDataSetChanged(new ArrayList<>());
    }

    /**
     * The index comes from pagerLayouts, so the host's tab list must keep the same order.
     */
    private void refreshPager(int index)
    {
        IPagerLayout pagerLayout = viewHolder.hostLayout.mTabViews.get(index);
        if (pagerLayout instanceof EpisodePagerLayout)
        {
            ((EpisodePagerLayout) pagerLayout).scrollToSelected();
        }
    }

    private void selectCurrentEpisodeTab()
    {
        if (CollectionUtil.isEmpty(pagerLayouts))
        {
            return;
        }
        int index = findSelectedPagerIndex();
        if (index < 0)
        {
            return;
        }
        viewHolder.hostLayout.selectFragment(pagerLayouts.get(index).getLayoutTag(), false);
        viewHolder.hostLayout.post(() -> {
            refreshPager(index);
        });
    }

    /**
     * After 200 ms, switches the host to the page holding the current video, then posts a scroll
     * to its button. Nothing happens when no page holds the current video.
     */
    public void selectCurrentDelayed()
    {
        postDelayed(() -> {
            selectCurrentEpisodeTab();
        }, 200);
    }

    /**
     * Tries pages in tab order and stops at the first one that finds another playable video in its
     * highlighted button.
     */
    public boolean selectNextPlayable()
    {
        for (int n = 0; n < viewHolder.hostLayout.mTabViews.size(); ++n)
        {
            if (((EpisodePagerLayout)viewHolder.hostLayout.mTabViews.get(n)).selectNextPlayable())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first page that can move to a next button. A highlighted last button does not
     * move on to the next page.
     */
    public boolean selectNextItem()
    {
        for (int n = 0; n < viewHolder.hostLayout.mTabViews.size(); ++n)
        {
            if (((EpisodePagerLayout)viewHolder.hostLayout.mTabViews.get(n)).selectNextItem())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the same path on every page. This updates the highlights and the selectedPath used by
     * scrolling and the next-video searches.
     */
    public void syncSelectedVideo(String path)
    {
        for (int n = 0; n < viewHolder.hostLayout.mTabViews.size(); ++n)
        {
            ((EpisodePagerLayout)viewHolder.hostLayout.mTabViews.get(n)).setSelectedVideo(path);
        }
    }

    public void setOnEpisodeItemListener(EpisodePagerLayout.OnEpisodeItemListener listener)
    {
        this.episodeListener = listener;
    }
}
