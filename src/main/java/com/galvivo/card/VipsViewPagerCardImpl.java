/*
 * Shows a paging carousel of VIP banners taken from the ConfigVipCarousel config, with a row of
 * index dots that follows the selected page. initView builds the holder and configures the
 * carousel. It installs an adapter that makes one VipsCarouseImageCardImpl per entry and moves the
 * dot indicator on each selection, then calls onRefresh once. onRefresh reads the config and hides
 * the card when there is nothing to show. Otherwise it copies the entries, preloads each image,
 * and hands the list to the carousel and its size to the dots. bindData is empty, so the item data
 * from the list adapter never changes what this card shows.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigVipCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.CustomIndexDotView;

import java.util.ArrayList;
import java.util.List;

public class VipsViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {

    static class ViewHolder {
        InfiniteCarouseView carouselView;
        CustomIndexDotView indexDotView;

        ViewHolder(View rootView) {
            carouselView = (InfiniteCarouseView) rootView.findViewById(R.id.B);
            indexDotView = (CustomIndexDotView) rootView.findViewById(R.id.J);
        }
    }

    private ViewHolder viewHolder;

    private ConfigVipCarousel vipCarousel;

    public VipsViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        // Scaling and infinite paging are turned on before the adapter and data are attached, so
        // the carousel already has these settings when onRefresh first feeds it data.
        viewHolder.carouselView.enableScale(true);
        viewHolder.carouselView.enableInfinite(true);
        viewHolder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData itemData) {
                return new VipsCarouseImageCardImpl(VipsViewPagerCardImpl.this.getContext());
            }

            @Override
            protected void onItemSelected(View itemView, CardItemData itemData) {
                super.onItemSelected(itemView, itemData);
                // The selected item's position is passed straight to the dot view, which onRefresh
                // sized from the same banner list.
                viewHolder.indexDotView.setCurrentIndex(itemData.position);
            }

        });
        // This must run after viewHolder is assigned, because onRefresh reaches
        // viewHolder.carouselView and viewHolder.indexDotView and would throw a
        // NullPointerException before that.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    @Override
    public void onRefresh() {
        vipCarousel = ConfigVipCarousel.getConfig();
        // A null config, a null list or an empty list all take the GONE branch, so the card takes
        // no layout space rather than showing an empty carousel.
        if (vipCarousel != null && vipCarousel.getList() != null && !vipCarousel.getList().isEmpty()) {
            setVisibility(VISIBLE);
            List<Object> bannerList = new ArrayList<>();
            for (int i = 0; i < vipCarousel.getList().size(); i++) {
                // Every element is cast to ConfigVipCarousel.ListBean for preloading, so a list
                // holding any other type would throw ClassCastException partway through the loop.
                bannerList.add(vipCarousel.getList().get(i));
                // preload the banner image
                ImageLoader.getInstance().preload(getContext(), ((ConfigVipCarousel.ListBean) vipCarousel.getList().get(i)).getImageUrl());
            }
            viewHolder.carouselView.setDataSets(bannerList, 10000);
            // The dot count matches the page count; for example, three banners give a max index of
            // 3.
            viewHolder.indexDotView.setMaxIndex(bannerList.size());
        } else {
            setVisibility(GONE);
        }
    }

}
