/*
 * Shows a ranked grid of dramas whose sort order is chosen by four period tabs. Clicking a tab
 * stores the matching orderBy value, refetches page 1 and restyles the tabs. getRequestParams adds
 * that value to every request, so the field must be set before the request starts. The first load
 * is held back (isStartRequest is false) until the page first becomes visible. Parsed items become
 * card type 43 cards tagged with the page's list type.
 */
package com.galvivo.module.find;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentFindHotPagerList extends PagerListFragment implements View.OnClickListener {

    private int mListType;
    /**
     * The default matches the day tab, which initFragment selects first.
     */
    private String mOrderBy = "vod_hits_day";
    private GridLayoutManager mLayoutManager;
    private boolean hadRequested = false;

    static class ViewHolder {
        TextDrawableView dayTab;
        TextDrawableView weekTab;
        TextDrawableView monthTab;
        TextDrawableView totalTab;
        StatefulLayout statefulLayout;

        ViewHolder(View view) {
            dayTab = view.findViewById(R.id.e7);
            weekTab = view.findViewById(R.id.f7);
            monthTab = view.findViewById(R.id.g7);
            totalTab = view.findViewById(R.id.h7);
            LinearLayout pagerView = view.findViewById(R.id.C3);
            RecyclerView recyclerView = view.findViewById(R.id.g4);
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.U2);
            statefulLayout = view.findViewById(R.id.j3);
        }
    }

    /**
     * This page's own holder hides the base class's mViewHolder, so statefulLayout here is the one
     * found by R.id.j3.
     */
    private ViewHolder mViewHolder;

    /**
     * Reads the pager tag on every call and caches it in mPagerTag and mListType. A null tag gives
     * 0; otherwise tag.obj must be an Integer. The host gives this page id 1.
     */
    private int getListType() {
        PagerTag tag = getFragmentTag();
        mPagerTag = tag;
        if (tag == null)
            return 0;
        mListType = (Integer) tag.obj;
        return mListType;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.O, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.M1;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(1));
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Puts orderBy into the map returned by super on every request, so a refresh sends
        // whichever tab was picked last.
        Map<String, String> params = super.getRequestParams();
        params.put("orderBy", mOrderBy);
        return params;
    }

    @Override
    public void initFragment() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.dayTab.setOnClickListener(this);
        mViewHolder.weekTab.setOnClickListener(this);
        mViewHolder.monthTab.setOnClickListener(this);
        mViewHolder.totalTab.setOnClickListener(this);
        setTabSelected(mViewHolder.dayTab);
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onClick(View v) {

        // Each branch sets mOrderBy before onRefresh so that the new request carries it. Clicking
        // the tab that is already selected still refetches.
        if (v.getId() == R.id.e7 ) {
            mOrderBy = "vod_hits_day";
            onRefresh();
            setTabSelected((TextDrawableView) v);
            return;
        }

        if (v.getId() == R.id.f7) {
            mOrderBy = "vod_hits_week";
            onRefresh();
            setTabSelected((TextDrawableView) v);
            return;
        }

        if (v.getId() == R.id.g7) {
            mOrderBy = "vod_hits_month";
            onRefresh();
            setTabSelected((TextDrawableView) v);
            return;
        }

        if (v.getId() == R.id.h7) {
            mOrderBy = "vod_hits";
            onRefresh();
            setTabSelected((TextDrawableView) v);
            return;
        }

    }

    @Override
    public void onRefresh() {
        // After the base refresh, covers the list with the loading view and requests page 1 again.
        super.onRefresh();
        mViewHolder.statefulLayout.showLoading();
        mListHelper.requestData(1, true);
    }

    @Override
    public void onRequestFailed(int code, Throwable throwable) {
        // Only codes 0 and 1 show the error view, and its retry shows loading and requests page 1.
        // Other codes leave the view as it is, because super is not called here.
        if (code == 0 || code == 1) {
            mViewHolder.statefulLayout.showError((v) -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }


    @Override
    public List<CardItemData> parseData(String content) {
        // A null response, data or list gives an empty list rather than null. Each item becomes a
        // type 43 card tagged through getListType, which rereads the tag for every item.
        List<CardItemData> data = new ArrayList<>();
        RespDrama page = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        if (page != null && page.getData() != null && page.getData().getList() != null) {
                for (int i = 0; i < page.getData().getList().size(); i++) {
                    CardItemData cardItemData = new CardItemData(43, page.getData().getList().get(i));
                    cardItemData.setListType(getListType());
                    data.add(cardItemData);
                }
        }
        return data;
    }


    /**
     * Resets all four tabs to the unselected drawable and colour, then gives only the passed tab
     * the selected drawable and colour. Size stays 12 for every tab, so only colour and drawable
     * mark the choice.
     */
    public void setTabSelected(TextDrawableView tabSelected) {
        Drawable drawableVisible = getContext().getResources().getDrawable(R.drawable.i);
        Drawable drawableGone = getContext().getResources().getDrawable(R.drawable.f);
        mViewHolder.dayTab.setDrawableBottom(drawableGone);
        mViewHolder.weekTab.setDrawableBottom(drawableGone);
        mViewHolder.monthTab.setDrawableBottom(drawableGone);
        mViewHolder.totalTab.setDrawableBottom(drawableGone);
        mViewHolder.dayTab.setTextColor(getContext().getResources().getColor(R.color.l));
        mViewHolder.weekTab.setTextColor(getContext().getResources().getColor(R.color.l));
        mViewHolder.monthTab.setTextColor(getContext().getResources().getColor(R.color.l));
        mViewHolder.totalTab.setTextColor(getContext().getResources().getColor(R.color.l));
        mViewHolder.dayTab.setTextSize(12);
        mViewHolder.weekTab.setTextSize(12);
        mViewHolder.monthTab.setTextSize(12);
        mViewHolder.totalTab.setTextSize(12);

        tabSelected.setTextColor(getContext().getResources().getColor(R.color.d));
        tabSelected.setTextSize(12);
        tabSelected.setDrawableBottom(drawableVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // One-shot first load: it runs the first time the page is visible after mListHelper
        // exists. A call made before that sets no flag, so a later visible call still loads.
        if (isVisibleToUser && mListHelper != null && !hadRequested) {
            mListHelper.requestData(1, true);
            hadRequested = true;
        }
    }

}
