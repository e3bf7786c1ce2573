/*
 * Shows one live TV channel per card. initView keeps the icon and text views in a ViewHolder and
 * makes the whole card clickable. bindData stores the channel and fills the views, and onClick
 * opens TVLiveActivity on the stored channel.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.tv.live.TVChannelData;
import com.galvivo.module.tv.live.TVLiveActivity;
import com.galvivo.utils.BirdImageLoader;

/**
 * One live TV channel: its icon, name and description. A tap opens the live player on it.
 */
public class ChannelItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;

        ViewHolder(View view) {
            iconView = view.findViewById(R.id.l1);
            nameView = view.findViewById(R.id.k6);
            descView = view.findViewById(R.id.o5);
        }
    }

    private ViewHolder viewHolder;
    /**
     * Kept from the last bind so a tap opens the channel now shown; null before the first bind.
     */
    private TVChannelData channel;

    public ChannelItemCardImpl(Context context) {
        super(context);
    }

    public ChannelItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_channel_item;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // The listener is set on the card itself rather than on a child view, so a tap on the card
        // as a whole opens the channel.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // The card data must hold a TVChannelData, because getName is called on it with no null
        // check.
        channel = (TVChannelData) data.getData();
        viewHolder.nameView.setText(channel.getName());
        viewHolder.descView.setText(channel.getDes());
        BirdImageLoader.loadImageOrColor(viewHolder.iconView, channel.getIcon());
    }

    @Override
    public void onClick(View v) {
        // Taps that come before the first bind do nothing.
        if (channel != null) {
            TVLiveActivity.start(getContext(), channel);
        }
    }
}
