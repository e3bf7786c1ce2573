/*
 * Shows one carousel banner: an image with a title and subtitle taken from a
 * ConfigIndexCarousel.ListBean. bindData stores the bean, and a tap on the cover reads it to
 * choose a destination. The choice depends on the banner type and on whether it carries a url.
 * Type 0 opens a drama. Types 1 and 2 open the TV live or live host screens, or a channel or room
 * built from the banner when a url is present. All of the dispatch runs inside a try/catch, so a
 * malformed target id is only logged.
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
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.live.ActivityLive;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.tv.live.TVChannelData;
import com.galvivo.module.tv.live.TVLiveActivity;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.util.ArrayList;

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Set by bindData and read by onClick; null until the first binding.
     */
    private ViewHolder holder;
    private ConfigIndexCarousel.ListBean listBean;

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.W;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);

        // Only the cover takes taps, not the whole card.
        holder.cover.setOnClickListener(this);
        // On a device DeviceCompatHelper reports as a television, the container's rate is set to
        // 0.4.
        if (DeviceCompatHelper.getInstance().isTelevision()) {
            holder.container.setmRate(0.4f);
        }

    }

    @Override
    public void onClick(View v) {

        // Taps before any bindData are ignored.
        if (this.listBean == null) {
            return;
        }
        // The outer catch traps parse errors from targetId, such as a non-numeric id, so the tap
        // logs a stack trace and opens nothing.
        try{
        // Types other than 0, 1 and 2 match no branch and do nothing.
        if (listBean.getType() == 0) {
            // targetId may list several comma-separated ids and only the first is opened; for
            // example "12,34" opens 12.
            String[] key = (listBean.getTargetId()).split(",");

            ActivityDetailPlayer.start(getContext(), Integer.parseInt(key[0]));
        } else if (TextUtils.isEmpty(listBean.getUrl())) {
            if (listBean.getType() == 1) {
                TVLiveActivity.start(getContext());
            } else if (listBean.getType() == 2) {
                // This start has its own catch, so a failure here is logged without reaching the
                // outer handler.
                try {
                    CommonFragmentActivity.start(getContext(), FragmentLiveHost.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (listBean.getType() == 1) {
                // With a url, type 1 becomes a single TV channel built from the banner's url,
                // title and description, with an empty sub-channel list.
                TVChannelData channelData = new TVChannelData();
                channelData.setUrl(listBean.getUrl());
                channelData.setName(listBean.getTitle());
                channelData.setDes(listBean.getDescription());
                channelData.setSubChannel(new ArrayList<>());
                TVLiveActivity.start(getContext(), channelData);
            } else if (listBean.getType() == 2) {
                RespRoomWrapper.DataBean roomBean = new RespRoomWrapper.DataBean();
                // Here targetId must be one whole integer, unlike type 0, and the same value also
                // fills cid.
                roomBean.setId(Integer.parseInt(listBean.getTargetId()));
                roomBean.setCid(roomBean.getId());
                roomBean.setStatus(1);
                roomBean.setDes(listBean.getDescription());
                roomBean.setName(listBean.getTitle());
                roomBean.setUname(listBean.getTitle());
                // Both url fields get the banner url, and the title fills both name and uname.
                roomBean.setUrl1(listBean.getUrl());
                roomBean.setUrl2(listBean.getUrl());
                ActivityLive.start(getContext(), roomBean);
            }
        }}catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(CardItemData o) {

        if (o == null || o.getData() == null) {
            return;
        }
        listBean = (ConfigIndexCarousel.ListBean) o.getData();

        if(listBean == null) return;

        // R.color.e is the placeholder shown while the image loads.
        BirdImageLoader.loadImageWithPlaceholder(holder.cover, listBean.getImageUrl(), R.color.e);
        // The cover's tag holds targetId, but onClick reads listBean instead.
        holder.cover.setTag(listBean.getTargetId());
        holder.title.setText(listBean.getTitle());
        holder.subtitle.setText(listBean.getDescription());
    }

    static class ViewHolder {
        ImageView cover;
        RectRelativeLayout container;
        TextView title;
        TextView subtitle;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.I1);
            container = (RectRelativeLayout) view.findViewById(R.id.e4);
            title = (TextView) view.findViewById(R.id.d6);
            subtitle = (TextView) view.findViewById(R.id.c6);
        }
    }
}
