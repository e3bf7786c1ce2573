/*
 * Shows one followed drama from the local follow record: its cover, name, optional subtitle and a
 * line saying where the user stopped watching. A tap opens the detail player for the record's
 * drama id. A long press posts an EditEvent with 0 on the default EventBus for whatever subscribes
 * to it. bindData stores the CardItemData, and onClick reads the drama id from it.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.RoundFrameLayout;

import org.greenrobot.eventbus.EventBus;

public class FollowDramaCardImpl extends AbsCardItemView implements View.OnClickListener,
        View.OnLongClickListener {

    static class ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView progressView;
        TextView subtitleView;

        ViewHolder(View view) {
            coverView = view.findViewById(R.id.I1);
            subtitleView = view.findViewById(R.id.D6);
            RoundFrameLayout container = view.findViewById(R.id.t3);
            titleView = view.findViewById(R.id.k6);
            progressView = view.findViewById(R.id.J5);
        }
    }

    /**
     * Set on each bind; onClick reads the drama id from cardData.data instead.
     */
    private VideoFollow follow;

    private ViewHolder viewHolder;

    /**
     * Null until the first bind, which is what the guard in onClick checks.
     */
    private CardItemData cardData;

    public FollowDramaCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z1;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Taps that come before any binding are ignored.
        if(cardData == null) {
            return ;
        }
        ActivityDetailPlayer.start(getContext(), ((VideoFollow) cardData.data).getDramaId());
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click.
        return true;
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        VideoFollow follow = (VideoFollow) data.data;
        this.follow = follow;
        BirdImageLoader.loadImageOrColor(viewHolder.coverView, follow.getCoverUrl());

        String progress;
        // Type 2 reports progress as an episode number formatted into "第%s集". Every other type
        // reports the saved play position as a duration.
        if ((follow).getType() == 2) {
            progress = "您上次看到  " + String.format("第%s集", follow
                    .getEpisode());
        } else {
            progress = "您上次看到  " + StringUtils.formatDuration(follow
                    .getPlayPosition());
        }

        viewHolder.progressView.setText(progress);
        viewHolder.titleView.setText(follow.getName());
        // The subtitle is hidden when it is null or empty. Its text is still set, so the view
        // always matches the current record.
        viewHolder.subtitleView.setVisibility(TextUtils.isEmpty(follow.getSubtitle()) ? View.GONE
                : View.VISIBLE);
        viewHolder.subtitleView.setText(follow.getSubtitle());
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
