/*
 * Shows a VIP recommendation row that fills itself from the network instead of from bound data.
 * initView loads it at once, and onRefresh can load it again. Each load asks for the first page of
 * five dramas for the configured VOD ids, then rebuilds the row with one inflated item view per
 * drama. A tap on an item opens the detail player for its id, and the more button opens the filter
 * screen with a vodLock parameter.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexVipRecommend;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.RoundCoverLayout;

import java.util.HashMap;

public class VipsHorizontalCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    static class ViewHolder {
        TextView title;
        LinearLayout container;
        TextView moreButton;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.d7);
            moreButton = (TextView) view.findViewById(R.id.a6);
            container = (LinearLayout) view.findViewById(R.id.i2);
        }
    }

    /**
     * One item view in the row, inflated from its own layout. It stores the bound drama id so its
     * click handler can open that drama.
     */
    public static class ItemViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView title;
        TextView subtitle;
        RoundCoverLayout coverLayout;
        public View root;
        /**
         * Stays -1 until bind runs.
         */
        private int dramaId = -1;

        public ItemViewHolder(Context context) {
            root = LayoutStyleUtils.inflate(context, R.layout.n4);
            cover = (ImageView) root.findViewById(R.id.I1);
            coverLayout = (RoundCoverLayout) root.findViewById(R.id.t3);
            title = (TextView) root.findViewById(R.id.k6);
            subtitle = (TextView) root.findViewById(R.id.J5);

            root.setOnClickListener(this);
        }

        public void bind(DramaBean bean) {
            // No cover image means no image is loaded. Items are created fresh on each load, so
            // they show no stale picture.
            if (bean.getCoverImage() != null) {
                BirdImageLoader.loadImage(cover, bean.getCoverImage().getThumbnailPath());
            }

            dramaId = bean.getId();
            subtitle.setText(BirdFormatUtils.buildDramaInfo(bean));
            title.setText(bean.getName());
            coverLayout.setDramaBean(bean);
        }

        @Override
        public void onClick(View v) {
            ActivityDetailPlayer.start(v.getContext(), dramaId);
        }
    }

    private ViewHolder holder;

    public VipsHorizontalCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsHorizontalCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m4;
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.moreButton.setOnClickListener(this);

        // The first load happens here, once the holder exists. onSuccess writes into
        // holder.container.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a6) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vodLock", "true");
            // The screen receives the value 2 and the "vodLock" flag as "true".
            ActivityFilter.start(getContext(), 2, params);
        }
    }

    @Override
    public void onRefresh() {
        // Asks for page 1 with 5 entries per page, limited to the ids in ConfigIndexVipRecommend.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pagesize", 5);
        params.put("vodIds", ConfigIndexVipRecommend.getConfig().getVodIds());
        BirdApiService.getInstance().getDramaList(params, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
                    @Override
                    public boolean onFailure(Throwable ex) {
                        // Failure does nothing to the rows that are already shown.
                        return true;
                    }

                    @Override
                    public void onSuccess(RespDrama response) {
                        if (response != null) {
                            if (response.getData() != null && response.getData().getList() != null) {
                                // The old rows are removed first, so a refresh replaces the row
                                // instead of appending a second set.
                                holder.container.removeAllViews();
                                for (int i = 0; i < response.getData().getList().size(); i++) {
                                    ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());
                                    // The item's root view is added before bind fills in its data.
                                    holder.container.addView(itemViewHolder.root);
                                    itemViewHolder.bind(response.getData().getList().get(i));
                                }
                            }
                        }
                    }
                });
    }
}
