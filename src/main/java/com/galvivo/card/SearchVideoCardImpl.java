/*
 * Search-result card for a drama shown as a video. bindData fills the cover, title and actor line,
 * highlights the keyword, and shows the running time of the first video when one exists. A tap
 * anywhere on the card opens the detail player for the id stored by the last successful bind.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    /**
     * Defaults to 0 until bindData runs; no -1 sentinel is used here.
     */
    protected int dramaId;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.I3;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        // Only the card itself listens for clicks; the cover gets no separate listener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and keeps the previous content and id.
        if (data.data == null) {
            return;
        }
        DramaBean dramaBean = (DramaBean) data.data;
        if (dramaBean.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, dramaBean.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, null);
        }
        dramaId = dramaBean.getId();
        viewHolder.actor.setText("主演 " + dramaBean.getActor());
        viewHolder.title.setText(dramaBean.getName());
        viewHolder.cover.setDramaBean(dramaBean);
        BirdFormatUtils.highlightMatches(viewHolder.title , dramaBean.getKeyword());
        BirdFormatUtils.highlightMatches(viewHolder.actor,dramaBean.getKeyword());
        // The duration shows only when the list has a first video with a positive time. A time of
        // 0 is formatted and then hidden again, and a null or empty list hides it outright.
        if (dramaBean.getVideos() != null && !dramaBean.getVideos().isEmpty()) {
            viewHolder.duration.setVisibility(VISIBLE);
            viewHolder.duration.setText(StringUtils.formatDuration(((DramaVideosBean) dramaBean.getVideos().get(0)).getTime()));
            if (((DramaVideosBean) dramaBean.getVideos().get(0)).getTime() <= 0){
                viewHolder.duration.setVisibility(GONE);
            }
        } else {
            viewHolder.duration.setVisibility(GONE);
        }
    }

    static class ViewHolder {
        MovieImageView cover;
        TextView duration;
        TextView title;
        TextView actor;

        ViewHolder(View v) {
            cover = v.findViewById(R.id.I1);
            duration = v.findViewById(R.id.Y6);
            title = v.findViewById(R.id.k6);
            actor = v.findViewById(R.id.J5);
        }
    }

}
