/*
 * Renders one watch-history entry for a video, with the same edit-mode selection and click
 * behaviour as the movie record card. Its last-watched line always ends with just the formatted
 * play position, with no season or episode. bindData keeps the given CardItemData, so taps, switch
 * toggles and long presses act on the entry currently shown; data.data must be a VideoRecord.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoCardImpl extends AbsCardItemView implements
        SwitchImageView.OnSwitcherListener,
        View.OnClickListener,
        View.OnLongClickListener {


    private CardItemData itemData;
    private ViewHolder viewHolder;

    public RecordVideoCardImpl(Context context) {
        super(context);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u3;
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        viewHolder.switchView.setOnSwitcherListener(this);
        // The listeners are on the whole card, so a tap anywhere on it counts, not just a tap on
        // the switch.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before bindData has stored any data does nothing.
        if (itemData == null) {
            return;
        }
        if (itemData.isEditMode()) {
            // In edit mode a tap toggles the selection in the data first and then updates the
            // switch from it. Otherwise it starts the detail player with the record's drama id.
            itemData.setSelected(!itemData.isSelected());
            viewHolder.switchView.setSwitchStatus(itemData.isSelected());
        } else {
            ActivityDetailPlayer.start(getContext(), ((VideoRecord) itemData.data).getDramaId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click handler does not fire as well.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        this.itemData = data;
        viewHolder.switchView.setSwitchStatus(data.isSelected());
        // The switch is shown only in edit mode. Its checked state comes from the data, so a card
        // bound to a new entry shows that entry's selection.
        viewHolder.switchView.setVisibility(data.isEditMode() ? VISIBLE : GONE);
        VideoRecord record = (VideoRecord) data.data;
        BirdImageLoader.loadImageOrColor(viewHolder.posterView, record.getCoverUrl());
        String dateText = RelativeDateFormat.format(record.getUpdateTime()) + "  上次看到  ";
        dateText += StringUtils.formatDuration(record.getPlayPosition());
        viewHolder.infoText.setText(dateText);
        viewHolder.titleText.setText(record.getName());
        viewHolder.posterView.setDramaBean(null);
    }

    @Override
    public void onSwitch(boolean selected) {
        if (itemData != null) {
            itemData.setSelected(selected);
        }
    }

    static class ViewHolder {
        SwitchImageView switchView;
        MovieImageView posterView;
        TextView titleText;
        TextView infoText;

        ViewHolder(View rootView) {
            switchView = (SwitchImageView) rootView.findViewById(R.id.r4);
            posterView = (MovieImageView) rootView.findViewById(R.id.I1);
            TextView labelText = (TextView) rootView.findViewById(R.id.Y6);
            titleText = (TextView) rootView.findViewById(R.id.k6);
            infoText = (TextView) rootView.findViewById(R.id.J5);
        }
    }
}
