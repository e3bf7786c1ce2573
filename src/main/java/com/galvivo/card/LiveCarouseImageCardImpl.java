/*
 * Shows one live-room carousel image. bindData loads the image with a colour placeholder and
 * stores the item's link string as the cover's tag. A tap on the cover reads that tag, takes its
 * first comma-separated part as an integer room id and opens the live room.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.live.ActivityLive;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;

/**
 * 轮播图
 */
public class LiveCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        ImageView coverView;
        RoundCoverLayout roundCover;

        ViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.I1);
            roundCover = (RoundCoverLayout)  view.findViewById(R.id.t3);
        }
    }

    private ViewHolder viewHolder;

    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.W;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // Only the cover view listens for clicks, which matters because onClick reads the tag from
        // the clicked view.
        viewHolder.coverView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is cast to String, and a null or empty tag ends the tap with no action.
        if(TextUtils.isEmpty((String)tag)) {
            return ;
        }
        try {
            // the tag holds comma separated values, the first one is the room id
            String[] splits = ((String) tag).split(",");
            // A tag of "12,abc" splits into "12" and "abc", which opens room 12. A non-numeric
            // first part throws NumberFormatException, and the catch below prints it.
            ActivityLive.start(getContext(), Integer.parseInt(splits[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data, or data with no payload, leaves the reused card's earlier image and tag in
        // place.
        if(data == null || data.getData() == null) {
            return ;
        }
        ConfigRoomCarousel.ListBean carouselBean = (ConfigRoomCarousel.ListBean) data.getData();
        if(carouselBean == null) {
            return ;
        }
        BirdImageLoader.loadImageWithPlaceholder(viewHolder.coverView,
                carouselBean.getImageUrl(), R.color.e);
        // The tag is what onClick parses, so a link without a leading number makes the card do
        // nothing when tapped.
        viewHolder.coverView.setTag(carouselBean.getLink());
        // Passing null clears any drama bean the reused round cover may have held.
        viewHolder.roundCover.setDramaBean(null);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
