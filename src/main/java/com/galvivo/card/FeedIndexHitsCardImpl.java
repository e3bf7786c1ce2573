/*
 * Shows a ranked grid of dramas with four period tabs (all, day, week, month). Each tab sets the
 * server sort key and reloads. A refresh asks for page 1 with 4 items on phones or 6 otherwise,
 * and a successful reply replaces the grid with numbered item cells. A sequence counter makes only
 * the latest request update the loading state and the grid. The filter button opens the filter
 * screen with the current sort key. initView selects the day tab and starts the first load, and
 * bindData does nothing.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.HashMap;

public class FeedIndexHitsCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private ViewHolder holder;

    /**
     * The sort key sent with each request and passed to the filter screen. Only tab clicks and
     * initView change it.
     */
    private String orderBy = "vod_hits_day";

    /**
     * Incremented by each refresh. Callbacks compare it with the value they captured. Example: tap
     * week (seq 1), then month (seq 2). The week reply arrives with 1 != 2 and is ignored.
     */
    private int requestSeq;

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexHitsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e1;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.filterButton.setOnClickListener(this);
        holder.tabAll.setOnClickListener(this);
        holder.tabDay.setOnClickListener(this);
        holder.tabWeek.setOnClickListener(this);
        holder.tabMonth.setOnClickListener(this);
        // Phones use grid rate 0.8 with setRawCount(2) and request 4 items. Other devices use 1.7
        // with setRawCount(3) and request 6.
        if (GCDefaultConst.isPhone())
        {
            holder.gridView.setGridRate(0.8f);
            holder.gridView.setRawCount(2);
        }
        else
        {
            holder.gridView.setGridRate(1.7f);
            holder.gridView.setRawCount(3);
        }
        // Resets the sort key to the day value so the first request matches the tab highlighted
        // next.
        orderBy = "vod_hits_day";
        setTabSelected(holder.tabDay);
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        // orderBy is assigned before onRefresh because the request reads the field when it is
        // built. The casts rely on this listener being set only on the four tabs and the filter
        // button.
        if (view.getId() == R.id.e7) {
            orderBy = "vod_hits";
            onRefresh();
            setTabSelected((TextDrawableView) view);
        } else if (view.getId() == R.id.f7) {
            orderBy = "vod_hits_day";
            onRefresh();
            setTabSelected((TextDrawableView) view);
        } else if (view.getId() == R.id.g7) {
            orderBy = "vod_hits_week";
            onRefresh();
            setTabSelected((TextDrawableView) view);
        } else if (view.getId() == R.id.h7) {
            orderBy = "vod_hits_month";
            onRefresh();
            setTabSelected((TextDrawableView) view);
        } else if (view.getId() == R.id.a6) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderBy", orderBy);
            // Opens the filter screen with the current sort key under "orderBy".
            ActivityFilter.start(getContext(), 5, params);
        }
    }

    /**
     * Resets all four tabs to the unselected underline, colour and 14sp, then gives the chosen
     * view the selected underline, colour and 16sp. Because every tab is reset first, only the
     * last one passed in looks selected.
     */
    public void setTabSelected(TextDrawableView tabSelectedView) {
        Drawable selectDrawable = getContext().getResources().getDrawable(R.drawable.i);
        Drawable unSelectDrawable = getContext().getResources().getDrawable(R.drawable.f);
        holder.tabAll.setDrawableBottom(unSelectDrawable);
        holder.tabDay.setDrawableBottom(unSelectDrawable);
        holder.tabWeek.setDrawableBottom(unSelectDrawable);
        holder.tabMonth.setDrawableBottom(unSelectDrawable);

        holder.tabAll.setTextColor(getContext().getResources().getColor(R.color.l));
        holder.tabDay.setTextColor(getContext().getResources().getColor(R.color.l));
        holder.tabWeek.setTextColor(getContext().getResources().getColor(R.color.l));
        holder.tabMonth.setTextColor(getContext().getResources().getColor(R.color.l));

        holder.tabAll.setTextSize(14f);
        holder.tabDay.setTextSize(14f);
        holder.tabWeek.setTextSize(14f);
        holder.tabMonth.setTextSize(14f);

        tabSelectedView.setTextColor(getContext().getResources().getColor(R.color.d));
        tabSelectedView.setTextSize(16f);
        tabSelectedView.setDrawableBottom(selectDrawable);
    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    @Override
    public void onRefresh() {
        // Loading shows at once. The content view returns only when the latest request's callback
        // runs.
        holder.stateLayout.showLoading();
        // Pre-increments the counter and captures the result in a final local so the anonymous
        // listener can compare it later.
        final int seq = ++requestSeq;
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("page", 1);
        requestParams.put("pagesize", GCDefaultConst.isPhone() ? 4 : 6);
        requestParams.put("orderBy", orderBy);

        BirdApiService.getInstance()
                .getDramaList(requestParams, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        // Failures from superseded requests leave the state alone. The return
                        // value is delegated to the base listener.
                        if (seq == requestSeq) {
                            holder.stateLayout.showContent();
                        }
                        return super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(RespDrama respDrama) throws Throwable {
                        if (seq != requestSeq) {
                            return;
                        }
                        holder.stateLayout.showContent();
                        // If the reply has no list, the grid keeps its previous items, because
                        // clearing happens only inside this check.
                        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
                            // Clears the old cells so a refresh replaces the grid instead of
                            // appending to it.
                            holder.gridView.clearItems();
                            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                                ItemViewHolder itemHolder = new ItemViewHolder(getContext());
                                holder.gridView.addView(itemHolder.itemView);
                                // The rank is the 1-based position in reply order. It is not taken
                                // from the drama data.
                                itemHolder.bindItem(respDrama.getData().getList().get(i), i + 1);
                            }
                        }
                    }
                });
    }

    /**
     * One inflated grid cell. dramaId stays -1 until bindItem runs, and a click opens the player
     * with that id.
     */
    static class ItemViewHolder implements View.OnClickListener {
        private int dramaId = -1;

        private View itemView;
        MovieImageView cover;
        TextView title;
        TextView info;
        TextView rank;

        ItemViewHolder(Context context) {
            itemView = LayoutStyleUtils.inflate(context, R.layout.W0);
            cover = (MovieImageView) itemView.findViewById(R.id.I1);
            title = (TextView) itemView.findViewById(R.id.k6);
            info = (TextView) itemView.findViewById(R.id.J5);
            rank = (TextView) itemView.findViewById(R.id.x6);
            itemView.setOnClickListener(this);
        }

        public void bindItem(DramaBean drama, int rankValue) {
            if (drama.getCoverImage() != null) {
                BirdImageLoader.loadImageOrColor(cover, drama.getCoverImage().getThumbnailPath());
            }
            info.setText(BirdFormatUtils.buildDramaInfo(drama));
            title.setText(drama.getName());
            cover.setDramaBean(drama);
            dramaId = drama.getId();
            rank.setText(String.valueOf(rankValue));
            // Ranks 1 to 3 each get their own background. Every later rank shares one background.
            if (rankValue == 1) {
                rank.setBackgroundResource(R.mipmap.f);
            } else if (rankValue == 2) {
                rank.setBackgroundResource(R.mipmap.g);
            } else if (rankValue == 3) {
                rank.setBackgroundResource(R.mipmap.h);
            } else {
                rank.setBackgroundResource(R.mipmap.e);
            }
        }

        @Override
        public void onClick(View v) {
            ActivityDetailPlayer.start(itemView.getContext(), dramaId);
        }
    }

    static class ViewHolder {
        TextDrawableView tabAll;
        TextDrawableView tabDay;
        TextDrawableView tabWeek;
        TextDrawableView tabMonth;
        CustomGridView gridView;
        StatefulLayout stateLayout;
        TextView filterButton;

        ViewHolder(View view) {
            tabAll = (TextDrawableView) view.findViewById(R.id.e7);
            tabDay = (TextDrawableView) view.findViewById(R.id.f7);
            tabWeek = (TextDrawableView) view.findViewById(R.id.g7);
            tabMonth = (TextDrawableView) view.findViewById(R.id.h7);
            LinearLayout tabContainer = (LinearLayout) view.findViewById(R.id.C3);
            gridView = (CustomGridView) view.findViewById(R.id.E0);
            stateLayout = (StatefulLayout) view.findViewById(R.id.z);
            filterButton = (TextView) view.findViewById(R.id.a6);
        }
    }
}
