/*
 * Shows one live room as a card with its cover, name and description. A tap anywhere on the card
 * opens the live screen with the bound room object.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.live.ActivityLive;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

public class LiveRoomCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView descView;

        ViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.I1);
            RectRelativeLayout layout = view.findViewById(R.id.z3);
            nameView = (TextView) view.findViewById(R.id.k6);
            descView = (TextView) view.findViewById(R.id.J5);
        }

    }

    private ViewHolder viewHolder;
    /**
     * Set in bindData and passed whole to ActivityLive; before the first bind it is null.
     */
    private RespRoomWrapper.DataBean room;

    public LiveRoomCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.K2;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // The listener sits on the whole card, so any tap opens the room.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        ActivityLive.start(getContext(), room);
    }


    @Override
    public void bindData(CardItemData data) {
        room =  (RespRoomWrapper.DataBean) data.getData();
        // The cover is loaded by URL through BirdImageLoader.loadImageOrColor.
        BirdImageLoader.loadImageOrColor(viewHolder.coverView, room.getImgCover());
        viewHolder.nameView.setText(room.getName());
        viewHolder.descView.setText(room.getDes());
    }
}
