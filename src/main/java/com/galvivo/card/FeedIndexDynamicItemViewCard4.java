/*
 * Carousel card for topic styles 5 and 6. initView configures an InfiniteCarouseView whose adapter
 * creates a movie card for each item. bindData sizes the carousel from the screen width, copies
 * the response's drama list into it and preloads the cover thumbnails. cardStyle decides both the
 * sizes and the card class, so setCardStyle has to be called before bindData and before any items
 * are created.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

public class FeedIndexDynamicItemViewCard4 extends AbsCardItemView{

    static class ViewHolder {

        InfiniteCarouseView carouselView;

        ViewHolder(View itemView) {

            carouselView = itemView.findViewById(R.id.B);
        }
    }

    private ViewHolder holder;
    /**
     * false uses portrait cards (style 5) and true uses horizontal cards (style 6); read in
     * bindData and in createItemView.
     */
    private boolean cardStyle = false;

    @Override
    protected int getLayoutId() {
        return R.layout.d1;
    }

    @Override
    protected void initView(View itemView) {

        holder = new ViewHolder(itemView);
        holder.carouselView.enableScale(true);
        holder.carouselView.enableInfinite(true);

        holder.carouselView.getViewPager().fixScrollerSpeed(400);

        holder.carouselView.setCarouseAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData itemData) {

                MovieItemCardImpl movieItemCard;

                // cardStyle is read each time an item view is created, not fixed once in initView.
                if (cardStyle){

                    movieItemCard = new MovieItemCardOfHorizonImpl(FeedIndexDynamicItemViewCard4.this.getContext());
                }else {

                    movieItemCard = new MovieItemCardOfPortraitImpl(FeedIndexDynamicItemViewCard4.this.getContext());
                }
                // Every item card hides its subtitle, calls setDisableAll(true) on its poster and
                // centers its title at 14sp, the unit TextView.setTextSize(float) uses.
                movieItemCard.viewHolder.subtitleText.setVisibility(View.GONE);
                movieItemCard.viewHolder.poster.setDisableAll(true);
                movieItemCard.viewHolder.titleText.setGravity(Gravity.CENTER);
                movieItemCard.viewHolder.titleText.setTextSize(14f);

                return movieItemCard;
            }
        });
    }

    public void setCardStyle(boolean cardStyle){

        this.cardStyle = cardStyle;
    }

    public FeedIndexDynamicItemViewCard4(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {

        // All sizes scale with the screen width, and the int casts truncate toward zero.
        int dispWidth = ScreenUtils.getScreenWidth();
        if (!cardStyle){

            // For a screen width of 1080 this gives a height of 756, a page margin of -36, a
            // padding of 332 and a scale of 0.84.
            ViewUtils.setViewHeight(holder.carouselView, (int)(dispWidth * 0.7f));
            holder.carouselView.setPageMargin((int)(-dispWidth /29.2f));
            holder.carouselView.setPagePadding((int)(dispWidth / 3.25f));
            holder.carouselView.setPageScale(0.84f);
        }else {

            // For a screen width of 1080 this gives a height of 475, a page margin of -45, a
            // padding of 234 and a scale of 0.85.
            ViewUtils.setViewHeight(holder.carouselView, (int)(dispWidth * 0.44f));
            holder.carouselView.setPageMargin((int)-(dispWidth /24.0f));
            holder.carouselView.setPagePadding((int)(dispWidth / 4.6f));
            holder.carouselView.setPageScale(0.85f);
        }

        RespDrama drama = (RespDrama) data.getData();
        ArrayList<Object> carouseData = new ArrayList<>();
        // onSuccess routes here only when data and list are non-null. Every item must be a
        // DramaBean; items without a cover image are added but not preloaded.
        int realCount = drama.getData().getList().size();

        for (int idx = 0; idx < realCount; ++idx){

            carouseData.add(drama.getData().getList().get(idx));
            DramaBean bean = (DramaBean) drama.getData().getList().get(idx);
            if (bean.getCoverImage() != null) {
                ImageLoader.getInstance().preload(getContext(), bean.getCoverImage().getThumbnailPath());
            }
        }

        // The whole list is passed at once, so each bind replaces the previous items.
        holder.carouselView.setDataSets(carouseData, -1);
        holder.carouselView.nextView(false);
    }
}
