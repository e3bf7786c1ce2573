/*
 * Shows a playback tip overlay that the host switches on and off through postEvent. It chooses
 * between a plain share prompt and an advertising tip view, based on the common system config read
 * once in initView. The share button opens sharing for the drama carried by the last event. The
 * icon and the ad view's proxied clicks post a MovieFreeEvent(3) on the default EventBus. initView
 * must run before postEvent, because postEvent reads the view holder and config that initView sets
 * up.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.views.AdvPlayTipView;
import com.galvivo.bird.R;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;

import org.greenrobot.eventbus.EventBus;

public class PlayerTipsFreeCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    private ConfigSystemCommon config;
    private DramaBean drama;


    /**
     * Every event replaces drama with eventData cast to DramaBean, so eventData must be a
     * DramaBean or null whatever the id. Id 1 shows the frame: ad mode 0 shows the content layout
     * and hides the ad tip frame. Any other ad mode, or a missing config or play-tips entry, shows
     * the ad tip frame instead. Any other id hides the whole frame.
     */
    @Override
    public void postEvent(int eventId, Object eventData) {
        super.postEvent(eventId, eventData);
        drama = (DramaBean) eventData;
        if (eventId == 1) {
            if (config != null && config.getPlayTips() != null && config.getPlayTips().getAdMode() == 0) {
                viewHolder.tipsFrame.setVisibility(View.VISIBLE);
                viewHolder.contentLayout.setVisibility(VISIBLE);
                viewHolder.tipFrame.setVisibility(GONE);
            } else {
                viewHolder.tipsFrame.setVisibility(View.VISIBLE);
                viewHolder.contentLayout.setVisibility(GONE);
                viewHolder.tipFrame.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tipsFrame.setVisibility(View.GONE);
        }
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o3;
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        viewHolder.actionButton.setOnClickListener(this);
        viewHolder.iconView.setOnClickListener(this);
        viewHolder.advView.setOnProxyClickListener(this);
        // Config is read only here, so later postEvent calls use this snapshot. A hideButton value
        // of 1 hides the icon; any other value, or a missing config, keeps it visible.
        config = ConfigSystemCommon.read();
        if (config != null && config.getPlayTips() != null && config.getPlayTips().getHideButton() == 1) {
            viewHolder.iconView.setVisibility(GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action button shares the drama from the last postEvent. The icon and every other click,
     * including the ad view's proxied click, post the same MovieFreeEvent(3).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v) {
            ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
        } else if (v.getId() == R.id.b1) {
            EventBus.getDefault().post(new MovieFreeEvent(3));
        } else {
            EventBus.getDefault().post(new MovieFreeEvent(3));
        }
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {

    }


    static class ViewHolder {
        FrameLayout tipsFrame;
        LinearLayout contentLayout;
        TextView titleText;
        Button actionButton;
        AdvPlayTipView advView;
        FrameLayout tipFrame;
        ImageView iconView;

        ViewHolder(View rootView) {
            titleText = (TextView) rootView.findViewById(R.id.a7);
            actionButton = (Button) rootView.findViewById(R.id.v);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.i3);
            advView = (AdvPlayTipView) rootView.findViewById(R.id.e);
            tipFrame = (FrameLayout) rootView.findViewById(R.id.a2);
            iconView = (ImageView) rootView.findViewById(R.id.b1);
            tipsFrame = (FrameLayout) rootView.findViewById(R.id.Y2);
        }

    }
}
