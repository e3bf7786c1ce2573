/*
 * A topic section works in two steps. bindData reads the topic, builds a grid, a scroll row or a
 * carousel inside the container and sets pageSize. onRefresh then requests one page of drama ids,
 * and onSuccess picks one of four renderers using the same device and style branches. page,
 * loading and drama are shared across clicks and responses. onRefresh does nothing until bindData
 * has stored a topic with a non-empty id list, and each renderer uses the view that bindData
 * created for that style.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;

/**
 * One titled topic section. Depending on device and topic style it shows a grid, a horizontal
 * scroll row or a carousel. It pages through the topic's comma-separated id list with
 * getDramaList.
 */
public class FeedIndexDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    /**
     * Views found in initView; setMoreStyle and bindData use them, so initView must run before
     * either.
     */
    private ViewHolder holder;
    private ConfigIndexTopics.TopicListBean topicBean;

    /**
     * Overwritten by bindData: on TV getPlatformType() times maxLines, style 0 maxLines times 3,
     * styles 1 and 2 maxLines times 2, and styles 3 to 6 keep 6. For example, style 0 with
     * maxLines 2 gives 6.
     */
    private int pageSize = 6;  // 1 页显示数量
    /**
     * One-based page number. The next-page click raises it, and onRefresh wraps it back to 1.
     */
    private int page = 1;

    private CustomGridView gridView;
    private FeedIndexDynamicItemViewCard4 carouselCard;
    /**
     * True from the start of a request until onSuccess or onFailure; while true, next-page clicks
     * are ignored.
     */
    private boolean loading = false;

    private LinearLayout scrollContainer;
    /**
     * When set, the more buttons open the topic list by this key, otherwise by the topic bean.
     */
    private String configKey;
    /**
     * Last result passed to onSuccess, which may be null. It is kept after a failure and read by
     * hasDrama and by the visibility check in onRefresh.
     */
    private RespDrama drama = null;

    /**
     * Called after each successful response whose data list is non-null, before the cards are
     * rendered.
     */
    public interface OnDynamicDataLoadListener{

        void onDataLoaded(RespDrama drama);

    }

    public FeedIndexDynamicCardImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public, so it can also be assigned directly instead of through the setter.
     */
    public OnDynamicDataLoadListener dataLoadListener;

    public void setConfigKey(String configKey){

        this.configKey = configKey;
    }

    /**
     * true (scroll and carousel styles) shows only collapseView; false (grid and TV) shows
     * moreView and nextPageView. Both moreView and collapseView open the full topic list, and only
     * nextPageView pages.
     */
    protected void setMoreStyle(boolean more) {

        holder.moreView.setVisibility(more ? View.GONE : View.VISIBLE);
        holder.nextPageView.setVisibility(more ? View.GONE : View.VISIBLE);
        holder.collapseView.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    public void setOnDynamicDataLoadListener(OnDynamicDataLoadListener listener){
        this.dataLoadListener = listener;
    }

    @Override
    public void bindData(CardItemData data) {
        this.topicBean = (ConfigIndexTopics.TopicListBean) data.getData();

        // A null topic or an empty id list hides the card and adds nothing to the container.
        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()) {

            setVisibility(View.GONE);
        } else {

            holder.titleView.setText(topicBean.getName());

            // On TV the topic style is ignored and always a grid is built.
            if (DeviceCompatHelper.getInstance().isTelevision()) {

                gridView = new CustomGridView(getContext());
                gridView.setClipChildren(false);
                gridView.setClipToPadding(false);
                gridView.setGridRate(GCDefaultConst.isPadHorizontal() ? 1.0f : 1.9f);
                // The column count comes from getAppPlatformType, while pageSize below uses
                // getPlatformType times maxLines.
                gridView.setRawCount(DeviceCompatHelper.getInstance().getAppPlatformType());
                pageSize = DeviceCompatHelper.getInstance().getPlatformType() * topicBean.getMaxLines();
                holder.containerView.addView(gridView);
                setMoreStyle(false);
            } else {

                // Styles 0 to 2 are grids with 3, 2 and 2 columns and grid rates 1.8, 1.26 and
                // 0.82; styles 3 and 4 scroll horizontally; styles 5 and 6 use a carousel; any
                // other value hides the card.
                switch (topicBean.getStyle()) {

                    case 0: {
                        gridView = new CustomGridView(getContext());
                        gridView.setGridRate(1.8f);
                        gridView.setRawCount(3);
                        pageSize = topicBean.getMaxLines() * 3;
                        holder.containerView.addView(gridView);
                        setMoreStyle(false);
                        break;
                    }

                    case 1: {
                        gridView = new CustomGridView(getContext());
                        gridView.setGridRate(1.26f);
                        gridView.setRawCount(2);
                        pageSize = topicBean.getMaxLines() * 2;
                        holder.containerView.addView(gridView);
                        setMoreStyle(false);
                        break;
                    }

                    case 2: {
                        gridView = new CustomGridView(getContext());
                        gridView.setGridRate(0.82f);
                        gridView.setRawCount(2);
                        pageSize = topicBean.getMaxLines() * 2;
                        holder.containerView.addView(gridView);
                        setMoreStyle(false);
                        break;
                    }

                    case 3:
                    case 4: {

                        // Clipping is turned off on this card and on the scroll views so children
                        // can draw past their bounds, such as into the negative margins below.
                        setClipToPadding(false);
                        setClipChildren(false);
                        scrollContainer = new LinearLayout(getContext());
                        scrollContainer.setOrientation(LinearLayout.HORIZONTAL);
                        scrollContainer.setClipToPadding(false);
                        scrollContainer.setClipChildren(false);

                        // With clipToPadding off, this left padding only offsets the first item
                        // and scrolled content still shows inside it.
                        scrollContainer.setPadding(14 * DP, 0, 0, 0);
                        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
                        scrollView.setClipToPadding(false);
                        scrollView.setClipChildren(false);
                        scrollView.setHorizontalScrollBarEnabled(false);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                        scrollView.addView(scrollContainer, new FrameLayout.LayoutParams(-1, -2));
                        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        // Negative margins stretch the scroll view 10 * DP beyond each side of the
                        // container.
                        params.setMargins(-10 * DP, 0, -10 * DP, 0);

                        holder.containerView.addView(scrollView, params);

                        setMoreStyle(true);

                        break;
                    }

                    case 5:
                    case 6: {

                        setClipToPadding(false);
                        setClipChildren(false);

                        carouselCard = new FeedIndexDynamicItemViewCard4(getContext());
                        carouselCard.setClipToPadding(false);
                        carouselCard.setClipChildren(false);
                        // Style 6 uses horizontal cards and style 5 portrait ones. This must be
                        // set before the carousel's bindData, which reads it for its sizes.
                        carouselCard.setCardStyle(topicBean.getStyle()==6);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        params.setMargins(-10 * DP, 0, -10 * DP, 0);

                        holder.containerView.addView(carouselCard, params);

                        setMoreStyle(true);

                        break;
                    }

                    // The card is hidden and the container stays empty.
                    default: {
                        setVisibility(View.GONE);
                        return;
                    }
                }
            }

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces every grid child with one card per item, choosing the card class by style: 0 gives
     * Card0, 1 gives Card1, 2 gives Card2.
     */
    private void renderCards(RespDrama.DataBean data) {

        gridView.removeAllViews();

        int realSize = data.getList().size();

        for (int i = 0; i < realSize; i++) {

            FeedIndexDynamicItemViewCard0 card;

            switch (topicBean.getStyle()) {

                case 0: {
                    card = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
                }

                case 1: {
                    card = new FeedIndexDynamicItemViewCard1(getContext());
                    break;
                }

                case 2: {
                    card = new FeedIndexDynamicItemViewCard2(getContext());
                    break;
                }

                default: {
                    card = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
                }
            }

            gridView.addView(card);
            // Each item must be a DramaBean, because the item cards cast to it.
            card.bindData(new CardItemData(data.getList().get(i)));
        }
    }

    /**
     * TV grid: the column count is reset on each render, and isPadHorizontal picks the horizontal
     * or vertical pad card for every item.
     */
    private void renderPadCards(RespDrama.DataBean data) {

        gridView.removeAllViews();
        gridView.setRawCount(DeviceCompatHelper.getInstance().getAppPlatformType());
        int realSize = data.getList().size();

        for (int i = 0; i < realSize; i++) {

            AbsCardItemView card;
            if (GCDefaultConst.isPadHorizontal()) {
                card = new FeedIndexDynamicItemViewCardForPadHor(getContext());
            } else {
                card = new FeedIndexDynamicItemViewCardForPadVer(getContext());
            }

            gridView.addView(card);
            card.bindData(new CardItemData(data.getList().get(i)));
        }
    }

    /**
     * Rebuilds the scroll row. Style 3 uses portrait cards 140 * DP wide, style 4 horizontal cards
     * 170 * DP wide, and every card fills the row height.
     */
    private void renderMovieCards(RespDrama.DataBean data) {

        scrollContainer.removeAllViews();
        int realSize = data.getList().size();

        for (int i = 0; i < realSize; i++) {

            MovieItemCardImpl card;
            if (topicBean.getStyle() == 3) {
                card = new MovieItemCardOfPortraitImpl(getContext());
            } else {
                card = new MovieItemCardOfHorizonImpl(getContext());
            }

            scrollContainer.addView(card, new LinearLayout.LayoutParams(
                    topicBean.getStyle() == 3 ? 140 * DP : 170 * DP, -1));
            card.bindData(new CardItemData(data.getList().get(i)));
        }
    }

    /**
     * The carousel gets the whole response and reads data.list itself.
     */
    private void renderCarousel(RespDrama data) {

        carouselCard.bindData(new CardItemData(data));
    }

    @Override
    public void onClick(View view) {
        // Only nextPageView has this id; moreView and collapseView fall through to the topic list.
        if (view.getId() == R.id.A6) {
            if (loading) {
                return;
            }
            // The page may go past the last one here; onRefresh wraps it.
            page++;
            onRefresh();
        } else {

            if (!TextUtils.isEmpty(configKey)){
                ActivityTopicMovieList.start(getContext(), configKey, topicBean.getName());
            }else {
                ActivityTopicMovieList.start(getContext(), topicBean, topicBean.getName());
            }
        }
    }

    /**
     * True after any onSuccess with a non-null result, even one with a non-200 code or no data.
     */
    public boolean hasDrama() {
        return drama != null;
    }

    @Override
    public void onRefresh() {

        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()){

            return;
        }

        HashMap<String, Object> qry = new HashMap<>();

        if (topicBean.getList() != null) {

            // wrap back to the first page once past the last one
            int vSplit = topicBean.getList().split(",").length;
            // Page count is the ceiling of ids over pageSize. With 14 ids and pageSize 6 that is 2
            // + 1 = 3, so page 4 becomes 1.
            if (page > ((vSplit / pageSize) + (vSplit % pageSize == 0 ? 0 : 1))) {
                page = 1;
            }
        } else {
            page = 1;
        }

        qry.put("page", page);
        qry.put("pagesize", pageSize);
        // The raw comma-separated id string is sent unchanged, and the server is given the page
        // and size to slice it.
        qry.put("vodIds", topicBean.getList());

        loading = true;
        // The card is hidden only when there is no usable earlier response, so a shown page stays
        // visible while the next one loads.
        if (drama == null || drama.getCode() != 200 || drama.getData() == null){
            setVisibility(View.GONE);
        }
        BirdApiService.getInstance().getDramaList(qry, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama dramaResult) throws Throwable {
                        // Stored before the null checks, so a null result clears hasDrama and
                        // makes the next refresh hide the card.
                        drama = dramaResult;
                        loading = false;
                        // With no list, nothing is rendered and the card keeps its current
                        // visibility.
                        if (dramaResult != null && dramaResult.getData() != null && dramaResult.getData().getList() != null) {
                            if (dataLoadListener!=null){
                                dataLoadListener.onDataLoaded(drama);
                            }
                            // Uses the same branch as bindData, so the renderer matches the view
                            // that bindData built.
                            if (DeviceCompatHelper.getInstance().isTelevision()) {
                                renderPadCards(dramaResult.getData());
                            } else {
                                switch (topicBean.getStyle()) {

                                    case 0:
                                    case 1:
                                    case 2: {
                                        renderCards(dramaResult.getData());
                                        break;
                                    }
                                    case 3:
                                    case 4: {

                                        renderMovieCards(dramaResult.getData());
                                        break;
                                    }
                                    case 5:
                                    case 6:{

                                        renderCarousel(dramaResult);
                                        // A new layout pass is requested because the carousel's
                                        // bindData changes its own height.
                                        requestLayout();
                                        break;
                                    }
                                }
                            }

                            setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Any failure hides the whole section, even if an earlier page was shown.
                        setVisibility(View.GONE);
                        loading = false;
                        return true;
                    }
                });
    }

    @Override
    protected int getLayoutId() {

        return R.layout.V0;
    }

    @Override
    protected void initView(View itemView) {

        // The holder must exist before onRefresh, and onRefresh returns early unless a topic is
        // already bound.
        holder = new ViewHolder(itemView);
        holder.moreView.setText("查看更多");
        // Both more buttons get the same label, matching their identical click behavior.
        holder.collapseView.setText("查看更多");
        holder.moreView.setOnClickListener(this);
        holder.collapseView.setOnClickListener(this);
        holder.nextPageView.setOnClickListener(this);
        onRefresh();
    }

    /**
     * Looks up the title, three buttons and the container that bindData fills.
     */
    static class ViewHolder {

        TextView titleView, moreView, collapseView, nextPageView;
        FrameLayout containerView;

        ViewHolder(View view) {

            titleView = view.findViewById(R.id.d7);
            moreView = view.findViewById(R.id.a6);
            collapseView = view.findViewById(R.id.b6);
            nextPageView = view.findViewById(R.id.A6);
            containerView = view.findViewById(R.id.z3);
        }
    }
}
