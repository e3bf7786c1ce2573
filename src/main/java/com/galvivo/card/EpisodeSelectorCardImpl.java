/*
 * One episode cell in an episode picker. initView reads two coin costs once, for cost keys 2 and
 * 4. bindData shows the title, the lock state and a price chosen by whether the drama is VIP. Each
 * click toggles the item's checked flag, restyles the cell and posts event 1 so the owner can
 * react.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdVipControl;

public class EpisodeSelectorCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {

        TextView titleText;
        TextView hiddenText;
        TextView priceText;
        TextView lockText;
        RelativeLayout container;

        ViewHolder(View root) {
            titleText = root.findViewById(R.id.k6);
            hiddenText = root.findViewById(R.id.o7);
            priceText = root.findViewById(R.id.i5);
            lockText = root.findViewById(R.id.t5);
            container = root.findViewById(R.id.i2);
        }
    }

    private ViewHolder holder;

    private DramaBean dramaBean;
    private DramaVideosBean videoBean;

    private CardItemData cardData; // 数据集

    /**
     * Both costs are filled once per view instance in initView, not on each bind.
     */
    private int normalPrice = 0;
    private int vipPrice = 0;

    public EpisodeSelectorCardImpl(Context context) {
        super(context);
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The selected state drives both the container's selected background and the title colour.
     */
    private void setViewSelected(boolean selected) {
        holder.container.setSelected(selected);
        holder.titleText.setTextColor(getResources().getColor(selected ? R.color.x : R.color.f));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.H0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.container.setOnClickListener(this);
        normalPrice = BirdVipControl.getCoinCost(2);
        vipPrice = BirdVipControl.getCoinCost(4);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        setViewSelected(cardData.isChecked());
        dramaBean = (DramaBean) data.extra;
        videoBean = (DramaVideosBean) data.data;
        holder.titleText.setText(videoBean.getTitle());
        // Disabling the container stops its click listener from firing for locked episodes, which
        // show the lock text instead.
        holder.container.setEnabled(cardData.isSelectable());
        holder.lockText.setVisibility(cardData.isSelectable() ? View.GONE : View.VISIBLE);
        holder.hiddenText.setVisibility(View.GONE);
        // The price depends on the drama, not the episode. For example, a VIP drama whose VIP cost
        // is 0 shows "免费", and a normal drama costing 3 shows "3金币".
        int priceCount = dramaBean.isVip() ? vipPrice : normalPrice;
        holder.priceText.setText(priceCount <= 0 ? "免费" : priceCount + "金币");
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) {
            return;
        }
        // Only this item is toggled; other cells are not cleared here.
        cardData.setChecked(!cardData.isChecked());
        setViewSelected(cardData.isChecked());
        // Event 1 carries no data, so the listener reads the checked state from the card's item
        // data.
        postEvent(1);
    }
}
