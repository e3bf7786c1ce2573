/*
 * Shows a grid of tag classes from the "config.index.tags" entry in GlobalConfig. initView reads
 * the config once, hides the card only when the entry is missing (there is no enabled check), sets
 * up the grid and calls onRefresh. onRefresh rebuilds the grid with at most four
 * FeedIndexClassesItemCardImpl entries from the stored config. bindData is empty, and the header
 * button opens the full tags-and-actors screen on its second argument.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.widgets.CustomGridView;

public class FeedIndexClassesCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {
    private ViewHolder holder;
    /**
     * Read once in initView; onRefresh reuses this object.
     */
    private ConfigIndexModels models;

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a1;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.moreButton.setOnClickListener(this);

        models = GlobalConfig.getInstance().getConfig("config.index.tags", ConfigIndexModels.class, null);
        if(models == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Grid rate 1.2 and raw count 4 are set before onRefresh fills it; the sides get DP * 8
        // padding and the top and bottom none.
        holder.grid.setGridRate(1.2f);
        holder.grid.setRawCount(4);
        holder.grid.setPadding(DP * 8, 0, DP * 8, 0);
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.a6) {
            // Same screen as the actor card's more button, but opened with 1 instead of 0.
            ActivityTagsAndActors.start(getContext(), 1);
        }
    }

    @Override
    public void bindData(CardItemData o) {

    }

    @Override
    public void onRefresh() {
        // Without a config nothing is built, and earlier entries stay.
        if(models == null) return;
        holder.grid.removeAllViews();
        // i <= 3 caps entries at four; for example, nine tags give four items.
        for(int i = 0; i < models.getTagList().size() && i <= 3; i++) {
            FeedIndexClassesItemCardImpl itemView = new FeedIndexClassesItemCardImpl(getContext());
            holder.grid.addView(itemView);
            itemView.bindData(new CardItemData(models.getTagList().get(i)));
        }
    }

    static class ViewHolder {
        TextView moreButton;
        CustomGridView grid;

        ViewHolder(View view) {
            // The title view is looked up but not kept.
            TextView title = (TextView) view.findViewById(R.id.d7);
            grid = (CustomGridView) view.findViewById(R.id.E0);
            moreButton = (TextView) view.findViewById(R.id.a6);
        }
    }
}
