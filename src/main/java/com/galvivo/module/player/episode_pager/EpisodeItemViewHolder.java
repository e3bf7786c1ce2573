/*
 * Builds one tappable episode button inside an EpisodePagerLayout, standing for one list of
 * videos. The title comes from the first video. The status line shows whether any video in the
 * list is downloaded. A tap asks the owning page to dispatch a default video chosen from the list.
 */
package com.galvivo.module.player.episode_pager;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;

import java.util.List;

public class EpisodeItemViewHolder implements View.OnClickListener
{
    private EpisodePagerLayout pagerLayout;

    public View itemView;

    public TextView titleText;

    public TextView statusText;

    /**
     * Set by bindVideos. When it is null or empty, the texts keep their previous values.
     */
    public List<DramaVideosBean> videos;

    public boolean selected = false;

    private long lastClickTime = 0;

    public EpisodeItemViewHolder(EpisodePagerLayout pagerLayout)
    {
        this.pagerLayout = pagerLayout;
        itemView = LayoutInflater.from(pagerLayout.getContext()).inflate(R.layout.E0, null);

        titleText = itemView.findViewById(R.id.k6);

        statusText = itemView.findViewById(R.id.o7);
        statusText = itemView.findViewById(R.id.P6);

        itemView.setOnClickListener(this);

        // Applies the unselected colors before any data is bound.
        setSelected(false);
    }

    private boolean hasDownloaded(List<DramaVideosBean> videos)
    {
        for (int n = 0; n < videos.size(); ++n)
        {
            if (videos.get(n).isHasDownload())
            {
                return true;
            }
        }
        return false;
    }

    public void bindVideos(List<DramaVideosBean> videos)
    {
        this.videos = videos;
        if (this.videos == null || this.videos.isEmpty())
        {
            return;
        }

        // 集数显示
        titleText.setText(String.valueOf(this.videos.get(0).getTitle()));
        if (hasDownloaded(videos))
        {
            statusText.setText("已下载");
            statusText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else
        {
            statusText.setText("");
        }
        // Titles longer than four characters use size 14 instead of 16, so a five-character title
        // gets 14.
        if (this.videos.get(0).getTitle().length() > 4)
        {
            titleText.setTextSize(14.0f);
        }
        else
        {
            titleText.setTextSize(16.0f);
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        titleText.setSelected(this.selected);

        titleText.setTextColor(GlobalApp.getColor(this.selected?R.color.s:R.color.f));
        statusText.setTextColor(GlobalApp.getColor(this.selected?R.color.s:R.color.f));
    }

    @Override
    public void onClick(View v)
    {
        // Taps within 200 ms of the last handled tap are ignored.
        if (System.currentTimeMillis() - lastClickTime < 200)
        {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        AnimUtils.playClickAnim(titleText);

        // Dispatch runs before setSelected, so a listener that clears every highlight, as
        // MovieEpisodeCardImpl does, cannot undo this button's highlight. A button that is already
        // selected dispatches nothing.
        if (!this.selected)
        {
            pagerLayout.dispatchEpisodeSelected(CommonVideoParser.selectDefaultVideo(this.videos));
        }

        if (pagerLayout.selectionEnabled)
        {
            setSelected(true);
        }
    }
}
