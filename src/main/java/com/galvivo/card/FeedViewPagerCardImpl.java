/*
 * Shows a carousel banner fed from ConfigIndexCarousel. Each refresh reads the config, preloads
 * every image, shuffles the items if the config says so, and hands them to a non-scaling infinite
 * carousel with the value 10000. The adapter makes a new FeedCarouseImageCardImpl for each item.
 * initView sets up the carousel and then runs the first refresh, and bindData does nothing.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FeedViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {

    private ConfigIndexCarousel carousel;
    private ViewHolder holder;

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedViewPagerCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j1;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // Scaling and infinite mode are set before the adapter and data are supplied.
        holder.carouselView.enableScale(false);
        holder.carouselView.enableInfinite(true);
        holder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData itemData) {
                // Builds a fresh image card for each item.
                return new FeedCarouseImageCardImpl(FeedViewPagerCardImpl.this.getContext());
            }
        });

        if (DeviceCompatHelper.getInstance().isTelevision()) {
            // Only television devices get the rate 0.42. Other devices keep the layout's default.
            holder.container.setmRate(0.42f);
        }

        // The first load runs last, because onRefresh uses the holder and the adapter set above.
        onRefresh();

    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    @Override
    public void onRefresh() {
        carousel = ConfigIndexCarousel.getConfig();
        // A null or empty list hides the card. A later refresh that finds items shows it
        // again.
        if (carousel != null && carousel.getList() != null && !carousel.getList().isEmpty()) {
            // The items are copied into a new list, so a shuffle reorders only the copy and not
            // the config's own list.
            ArrayList<Object> data = new ArrayList<Object>();
            for (int i = 0; i < carousel.getList().size(); i++) {
                data.add(carousel.getList().get(i));
                // Every image is preloaded before the carousel receives the data.
                ImageLoader.getInstance().preload(getContext(), carousel.getList().get(i).getImageUrl());
            }
            if (carousel.isShuffle()) {
                Collections.shuffle(data);
            }
            // Made visible before the data is set, so a card hidden by an earlier empty config
            // shows again.
            setVisibility(VISIBLE);
            holder.carouselView.setDataSets(data, 10000);
        } else {
            setVisibility(GONE);
        }
    }

    static class ViewHolder {

        InfiniteCarouseView carouselView;

        RectRelativeLayout container;

        ViewHolder(View view) {
            carouselView = (InfiniteCarouseView) view.findViewById(R.id.B);
            container = (RectRelativeLayout) view.findViewById(R.id.e4);
        }

    }
}
