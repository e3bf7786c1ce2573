/*
 * Shows a horizontal strip of popular actors from the "config.index.actors" entry in GlobalConfig.
 * initView reads the config once, hides the card when the entry is missing or disabled, sets a
 * fixed title and calls onRefresh. onRefresh rebuilds the strip from that stored config: one
 * FeedIndexActorsItemCardImpl per tag up to a cap, then a trailing more entry. bindData is empty,
 * and the header button opens the full list.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;

public class FeedIndexActorsCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {
    private ViewHolder holder;
    /**
     * Read once in initView; onRefresh reuses it and never reads the config again.
     */
    private ConfigIndexModels models;

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.O0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.moreButton.setOnClickListener(this);

        models = GlobalConfig.getInstance().getConfig("config.index.actors", ConfigIndexModels.class, null);
        // Hidden when the config is absent or not enabled. onRefresh only checks for null, so a
        // disabled config still gets its entries built.
        if(models == null || !models.isEnabled()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Fixed title text for the strip.
        holder.title.setText("热门演员");
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        // Only the header more button opens the full list, with argument 0.
        if(v.getId() == R.id.a6) {
            ActivityTagsAndActors.start(getContext(), 0);
        }
    }

    @Override
    public void bindData(CardItemData o) {

    }

    @Override
    public void onRefresh() {
        // With no config there is nothing to build, and existing entries stay.
        if(models == null) return;
        // Clearing first keeps repeated refreshes from stacking entries.
        holder.list.removeAllViews();
        // i <= 10 caps entries at eleven (indices 0 to 10); for example, 20 tags give 11 items
        // plus the more entry.
        for(int i = 0; i < models.getTagList().size() && i <= 10; i++) {
            FeedIndexActorsItemCardImpl itemView = new FeedIndexActorsItemCardImpl(getContext());
            holder.list.addView(itemView);
            // Each tag is wrapped in a new CardItemData after its view is added.
            itemView.bindData(new CardItemData(models.getTagList().get(i)));
        }
        // trailing "more" entry, id -1 opens the full actor list
        FeedIndexActorsItemCardImpl itemView = new FeedIndexActorsItemCardImpl(getContext());
        ConfigIndexModels.TagListBean tagListBean = new ConfigIndexModels.TagListBean();
        tagListBean.setIconRes(R.mipmap.b);
        tagListBean.setName("查看更多");
        tagListBean.setId(-1);
        itemView.bindData(new CardItemData(tagListBean));
        holder.list.addView(itemView);
    }

    static class ViewHolder {
        TextView title;
        TextView moreButton;
        LinearLayout list;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.d7);
            moreButton = (TextView) view.findViewById(R.id.a6);
            list = (LinearLayout) view.findViewById(R.id.E0);
        }
    }
}
