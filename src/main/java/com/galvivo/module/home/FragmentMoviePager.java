/*
 * Fills in the PagerListFragment hooks for a home feed page. Each page request goes to
 * api/v3/drama/list, filtered by typeId1 when the page's PagerTag carries a HomePageData with a
 * value. Each drama in the response's data list becomes a card of type 800, built by
 * CardFactoryImpl and laid out in a grid.
 */
package com.galvivo.module.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A movie list page of the home feed: the dramas of the category that its tag's HomePageData
 * names (all of them without one), page after page.
 */
public class FragmentMoviePager extends PagerListFragment {

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count is whatever DeviceCompatHelper's platform type returns, so the grid
        // width follows that value.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPlatformType());
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // With no tag, a tag object that is not HomePageData, or a null value, no typeId1 is sent
        // and the list is unfiltered.
        if (mPagerTag != null && mPagerTag.obj instanceof HomePageData && ((HomePageData) mPagerTag.obj).value != null) {
            params.put("typeId1", ((HomePageData) mPagerTag.obj).value);
        }
        return params;
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama resp = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // A missing response, data or list gives an empty card list rather than an exception.
        if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
            for (int i = 0; i < resp.getData().getList().size(); i++) {
                list.add(new CardItemData(800, resp.getData().getList().get(i)));
            }
        }
        return list;
    }

    /** Scrolls the list back to its first card. */
    public void backToTop() {
        // Before the view exists, mViewHolder is null and the call does nothing.
        if (mViewHolder != null) {
            mViewHolder.recyclerView.scrollToPosition(0);
        }
    }
}
