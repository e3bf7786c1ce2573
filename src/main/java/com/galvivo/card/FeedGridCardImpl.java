/*
 * Shows a grid of recommended dramas that loads its own data. initView calls onRefresh at once,
 * and bindData is empty. onRefresh asks the API for the first page of six dramas for the
 * configured id list. On success it rebuilds the grid with one inflated ItemViewHolder per result.
 * Each item handles its own tap, which opens the detail player, and its own long press, which
 * shows a quick info dialog. onRefresh can also be called again through IRefreshInterface.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexHotRecommend;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;

public class FeedGridCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private ViewHolder holder;

    public FeedGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedGridCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.P0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // Loading starts as soon as the views exist, because bindData does nothing.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer drama id; a null or non-Integer tag
        // throws on the cast or unboxing.
        ActivityDetailPlayer.start(getContext(), (Integer) v.getTag());
    }

    @Override
    public void bindData(CardItemData o) {

    }

    @Override
    public void onRefresh() {
        HashMap<String, Object> params = new HashMap<>();
        // Requests page 1 with page size 6, and sends the id list from ConfigIndexHotRecommend
        // under vodIds.
        params.put("page", 1);
        params.put("pagesize", 6);
        params.put("vodIds",  ConfigIndexHotRecommend.getInstance().getVodIds());

        // Cache headers come from BirdFormatUtils, and the default transformer is applied. Only
        // onSuccess is overridden, so errors fall to OnHttpListener's own handling.
        BirdApiService.getInstance().getDramaList(params, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
            @Override
            public void onSuccess(RespDrama data) throws Throwable {
                // A null response, null data or null list leaves the current grid untouched.
                if(data != null) {
                    if(data.getData() != null && data.getData().getList() != null) {
                        // Each result row appends a new item view. Views added by an earlier
                        // onRefresh are removed first.
                        holder.grid.removeAllViews();
                        for(int i = 0; i < data.getData().getList().size(); i++) {
                            // Each row gets a fresh holder whose root is added to the grid and
                            // then bound with the element cast to DramaBean.
                            ItemViewHolder itemHolder = new ItemViewHolder(FeedGridCardImpl.this.getContext());
                            holder.grid.addView(itemHolder.itemView);
                            itemHolder.bindDrama((DramaBean) data.getData().getList().get(i));
                        }
                    }
                }
            }
        });
    }

    static class ViewHolder {
        CustomGridView grid;

        ViewHolder(View view) {
            // The title view is looked up here but not kept.
            TextView title = (TextView) view.findViewById(R.id.d7);
            grid = (CustomGridView) view.findViewById(R.id.E0);
        }
    }

    /**
     * A plain holder rather than a View: it inflates its own item layout and serves as click and
     * long-click listener for that root.
     */
    static class ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View itemView;
        MovieImageView cover;
        TextView title;
        TextView info;
        /**
         * -1 until bindDrama runs, and this value is what a tap sends to the player.
         */
        private int dramaId = -1;
        private DramaBean drama;

        ItemViewHolder(Context context) {
            itemView = LayoutStyleUtils.inflate(context, R.layout.U0);
            cover = (MovieImageView) itemView.findViewById(R.id.I1);
            title = (TextView) itemView.findViewById(R.id.k6);
            info = (TextView) itemView.findViewById(R.id.J5);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        public void bindDrama(DramaBean drama) {
            this.drama = drama;
            // With no cover image nothing is loaded, so the view keeps whatever it already shows.
            if (drama.getCoverImage() != null) {
                BirdImageLoader.loadImage(cover, drama.getCoverImage().getThumbnailPath());
            }
            info.setText(BirdFormatUtils.buildDramaInfo(drama));

            title.setText(drama.getName());
            cover.setDramaBean(drama);
            // The id is stored last, after the text and cover are set.
            dramaId = drama.getId();
        }


        @Override
        public void onClick(View v) {
            ActivityDetailPlayer.start(itemView.getContext(), dramaId);
        }

        @Override
        public boolean onLongClick(View v) {
            // Shows the bound drama; before bindDrama this passes null.
            DialogQuickShowMovieInfo.show(v.getContext(), drama);
            // Returning true consumes the long press, so lifting the finger does not
            // deliver onClick.
            return true;
        }
    }
}
