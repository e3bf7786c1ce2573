/*
 * Shows a drama's detail header (info, tags, episodes and extras cards) above a grid of
 * recommended dramas. The header is inflated lazily, once, and becomes the list header.
 * requestRefresh supplies the drama card that getRequestParams and parseData depend on, then
 * starts the recommend request. Nothing loads until requestRefresh is called.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieDetailPager extends PagerListLayout {

    /**
     * The drama whose id is sent to the recommend endpoint. It must be set through requestRefresh
     * before any request runs, because getRequestParams calls mData.getId() without a null check.
     */
    private CardItemData mData;
    private View mHeaderView;
    private HeadViewHolder mHeaderViewHolder;

    public MovieDetailPager(Context context) {
        super(context);
    }

    public MovieDetailPager(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public MovieDetailPager(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
    }

    class HeadViewHolder {

        FrameLayout container;
        MovieExtraCardImpl extraCard;
        HeadViewHolder(View headerView) {
            MovieInfoCardImpl infoCard = ((MovieInfoCardImpl) headerView.findViewById(R.id.L3));
            MovieTagsCardImpl tagsCard = ((MovieTagsCardImpl) headerView.findViewById(R.id.M3));
            MovieEpisodeCardImpl episodeCard = ((MovieEpisodeCardImpl) headerView.findViewById(R.id.I3));
            // The extras card is kept in a field so startDownload can reach it later.
            extraCard = ((MovieExtraCardImpl) headerView.findViewById(R.id.J3));
            container = ((FrameLayout) headerView.findViewById(R.id.Z1));

            TextView showTimeTxt = headerView.findViewById(R.id.d7);
        }
    }

    public View getHeaderLayout() {
        // Inflated only on the first call. Later calls return the same view, so the holder and its
        // cards are built once.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getContext())
                    .inflate(R.layout.Q2, null);
            mHeaderViewHolder = new HeadViewHolder(mHeaderView);
        }
        return mHeaderView;
    }

    public void startDownload() {
        // Does nothing until the header has been inflated, because the holder is created together
        // with it.
        if (mHeaderViewHolder != null)
            mHeaderViewHolder.extraCard.onDownloadClick();
    }

    @Override
    public void doInitialize() {
        // Nested scrolling is turned off on the list, and the top scroll text view is bound to the
        // same RecyclerView.
        mViewHolder.recyclerView.setNestedScrollingEnabled(false);
        DetailTopScrollTextView textView = findViewById(R.id.C4);
        textView.setRecyclerView(mViewHolder.recyclerView);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        return getHeaderLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.P2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid's span count comes from DeviceCompatHelper.getWideType(), so the number of
        // columns depends on the device.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getWideType());
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mData.getId()));
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/recommend";
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public List<CardItemData> parseData(String responseBody) {
        List<CardItemData> data = new ArrayList<>();

        if (mData != null) {
            RespDrama dramaRecommend =
                    GsonHelper.getInstance().fromJson(responseBody, RespDrama.class);
            if (dramaRecommend != null
                    && dramaRecommend.getData() != null
                    && dramaRecommend.getData().getList() != null) {
                for (int index = 0; index < dramaRecommend.getData().getList().size(); index++) {
                    // Each recommended drama becomes a card of type 802. If mData is null or any
                    // level of the response is null, the result is an empty list.
                    CardItemData itemData = new CardItemData(802, dramaRecommend.getData().getList().get(index));
                    data.add(itemData);
                }
            }
        }
        return data;
    }

    /**
     * The order matters. mData is set first so getRequestParams sees the new id, the adapter is
     * told to rebind, and then the list restarts with requestData(1, true).
     */
    public void requestRefresh(CardItemData data) {
        mData = data;
        mListHelper.getRecyclerAdapter().notifyDataSetChanged();
        mListHelper.requestData(1, true);
    }
}
