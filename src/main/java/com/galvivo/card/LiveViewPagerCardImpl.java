/*
 * Shows a rotating image carousel driven by the room carousel configuration. initView turns off
 * scaling and turns on infinite looping. It then installs an adapter that creates a
 * LiveCarouseImageCardImpl for each item and calls onRefresh. onRefresh reloads the config and
 * hides the card when the config has no entries; otherwise it preloads every image URL and hands
 * the entries to the carousel.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

public class LiveViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {
    private ViewHolder viewHolder;

    static class ViewHolder {
        InfiniteCarouseView carouselView;
        ViewHolder(View itemView) {
            carouselView = itemView.findViewById(R.id.B);
        }
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j1;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.carouselView.enableScale(false);
        viewHolder.carouselView.enableInfinite(true);
        viewHolder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData cardItemData) {
                return new LiveCarouseImageCardImpl(LiveViewPagerCardImpl.this.getContext());
            }
        });
        onRefresh();
    }

    private ConfigRoomCarousel carousel;
    @Override
    public void onRefresh() {
        // The config is reloaded on every call, so a changed config takes effect on the next
        // onRefresh.
        carousel = ConfigRoomCarousel.load();
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Entries are copied into a fresh list of Object, and each image URL is preloaded as it is
        // added, before the carousel receives the data.
        ArrayList<Object> dataList = new ArrayList<>();
        for (int i = 0; i < carousel.getList().size(); i++) {
            dataList.add(carousel.getList().get(i));
            ImageLoader.getInstance().preload(getContext(), ((ConfigRoomCarousel.ListBean) carousel.getList().get(i)).getImageUrl());
        }
        viewHolder.carouselView.setDataSets(dataList, 1000 * 10);
    }

    @Override
    public void bindData(CardItemData cardItemData) {

    }
}
