/*
 * Lays out one page of episode buttons in a horizontal scroll row and tracks the current video by
 * its path. setPagerTag takes the page's map of video lists from the tag. It rebuilds one
 * EpisodeItemViewHolder per entry, in key order. Highlighting, index lookup, scrolling and the
 * next-video searches all match buttons against selectedPath. Taps flow from a button through
 * dispatchEpisodeSelected to the OnEpisodeItemListener.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpisodePagerLayout extends PagerLayout
{
    private LinearLayout container;
    private HorizontalScrollView scrollView;

    private List<EpisodeItemViewHolder> itemHolders;

    private List<List<DramaVideosBean>> dataSets;

    /**
     * Path of the current video. It is null until setSelectedVideo or selectVideo sets it.
     */
    private String selectedPath;

    /**
     * Each button reads this on tap. When it is false, a tap still dispatches a video but never
     * highlights the button.
     */
    public boolean selectionEnabled = false;

    public void setSelectionEnable(boolean enable)
    {
        selectionEnabled = enable;
    }

    public interface OnEpisodeItemListener
    {
        void onEpisodeSelected(DramaVideosBean videoBean);
    }

    public EpisodePagerLayout(Context context) {
        super(context);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.D0;
    }

    @Override
    protected void initView(View rootView)
    {
        container = findViewById(R.id.i2);
        scrollView = findViewById(R.id.v3);

        itemHolders = new ArrayList<>();
    }

    /**
     * Rebuilds every button from scratch and drops the old views and holders. Only the last button
     * gets layout params with a right margin of DP * 16, which leaves space after the end of the
     * row.
     */
    private void notifyDataSetChanged(List<List<DramaVideosBean>> dataSets)
    {
        this.dataSets = dataSets;

        container.removeAllViews();
        itemHolders.clear();

        for (int n = 0; n < this.dataSets.size(); ++n) {
            EpisodeItemViewHolder episodeItemViewHolder = new EpisodeItemViewHolder(this);
            episodeItemViewHolder.bindVideos(this.dataSets.get(n));
            itemHolders.add(episodeItemViewHolder);

            if (n == this.dataSets.size() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DP * 16;
                container.addView(episodeItemViewHolder.itemView, params);
            } else {
                container.addView(episodeItemViewHolder.itemView);
            }
        }
    }

    private void scrollToItem(int index)
    {
        // Puts the item's left edge at the row's start. getX is read only when this runs, which is
        // why scrollToSelected posts it.
        scrollView.smoothScrollTo((int)itemHolders.get(index).itemView.getX(), 0);
    }

    /**
     * Returns the index of the first button whose videos include selectedPath, or -1. Example:
     * buttons holding paths {a, b} and {c}, with selectedPath c, give 1.
     */
    public int getCurrentSelectedItemIndex()
    {
        for (int n = 0; n < itemHolders.size(); ++n)
        {
            for (int k = 0; k < itemHolders.get(n).videos.size(); ++k)
            {
                if (TextUtils.equals(itemHolders.get(n).videos.get(k).getPath(), selectedPath))
                {
                    return n;
                }
            }
        }
        return -1;
    }

    public void setDataSets(Map<String, List<DramaVideosBean>> dataSets)
    {
        // Values are taken in keySet order, which sets the button order.
        List<List<DramaVideosBean>> arrayData = new ArrayList<>();

        for (String key : dataSets.keySet())
        {
            arrayData.add(dataSets.get(key));
        }

        notifyDataSetChanged(arrayData);
    }

    /**
     * Rebinds existing buttons in place without recreating them. Buttons beyond the end of
     * dataSets keep their old binding. This needs dataSets from an earlier setPagerTag.
     */
    public void notifyDataSetChanged()
    {
        for (int n = 0; n < itemHolders.size(); ++n)
        {
            if (dataSets.size() > n)
            {
                itemHolders.get(n).bindVideos(dataSets.get(n));
            }
        }
    }

    public OnEpisodeItemListener listener;
    public void setOnEpisodeItemListener(OnEpisodeItemListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag)
    {
        super.setPagerTag(pagerTag);
        // The tag's obj must be a Map of video lists, because the cast is unchecked.
        setDataSets((Map<String, List<DramaVideosBean>>) pagerTag.obj);
    }

    public void clearSelection()
    {
        for (int n = 0; n < itemHolders.size(); ++n)
        {
            itemHolders.get(n).setSelected(false);
        }
    }

    public void setSelectedVideo(String selectedPath)
    {
        // Highlights each button that has a video with this path and clears all the others.
        this.selectedPath = selectedPath;

        for (int n = 0; n < itemHolders.size(); ++n)
        {
            boolean selected = false;
            for (int k = 0; k < itemHolders.get(n).videos.size(); ++k)
            {
                if (itemHolders.get(n).videos.get(k).getPath().equals(selectedPath))
                {
                    selected = true;
                    break;
                }
            }
            itemHolders.get(n).setSelected(selected);
        }
    }

    public void dispatchEpisodeSelected(DramaVideosBean videoBean)
    {
        if (listener != null)
        {
            listener.onEpisodeSelected(videoBean);
        }
    }

    /**
     * Also marks the bean itself selected, then notifies the listener through the same dispatch a
     * tap uses.
     */
    public void selectVideo(DramaVideosBean videoBean)
    {
        selectedPath = videoBean.getPath();
        videoBean.setSelected(true);
        setSelectedVideo(selectedPath);
        dispatchEpisodeSelected(videoBean);
    }

    public void scrollToSelected()
    {
        int index = getCurrentSelectedItemIndex();
        if (index >= 0)
        {
            scrollView.post(() -> {
                scrollToItem(index);
            });
        }
    }

    /**
     * Searches only highlighted buttons. The current video is marked unplayable, and the first
     * other playable video in the same button is selected and dispatched. Example: videos p1
     * (current), p2 (unplayable) and p3 (playable) end with p1 unplayable and p3 selected, and the
     * method returns true. With no playable alternative, it returns false.
     */
    public boolean selectNextPlayable()
    {
        for (int n = 0; n < itemHolders.size(); ++n)
        {
            if (itemHolders.get(n).isSelected())
            {
                for (int k = 0; k < itemHolders.get(n).videos.size(); ++k)
                {
                    if (TextUtils.equals(selectedPath, itemHolders.get(n).videos.get(k).getPath()))
                    {
                        // 标记当前资源不可播放
                        itemHolders.get(n).videos.get(k).setPlayable(false);
                        continue;
                    }


                    if (itemHolders.get(n).videos.get(k).isPlayable())
                    {
                        selectVideo(itemHolders.get(n).videos.get(k));
                        selectedPath = itemHolders.get(n).videos.get(k).getPath();
                        // 找到下一个可播放资源
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Moves to the button after the highlighted one by simulating its tap, so the 200 ms guard and
     * the dispatch both apply, then scrolls to it. Returns false when the highlighted button is
     * last or none is highlighted.
     */
    public boolean selectNextItem()
    {
        for (int n = 0; n < itemHolders.size(); ++n)
        {
            if (itemHolders.get(n).isSelected())
            {
                if (n + 1 < itemHolders.size())
                {
                    itemHolders.get(n + 1).onClick(itemHolders.get(n + 1).itemView);
                    scrollView.smoothScrollTo((int)itemHolders.get(n + 1).itemView.getX(), 0);
                    return true;
                }
            }
        }
        return false;
    }
}
