/*
 * List tab that requests search results for one category and turns them into cards. startSearch
 * stores the keyword and asks the list helper for page 1. getRequestUrl returns null until there
 * is both a pager tag and a non-empty keyword. getRequestParams adds typeId1 only for category
 * tabs. parseData tags each item with the keyword and picks card type 10 or 9 from the item's
 * type. When the 精选 tab loads an empty list, it posts SearchSwitchEvent so the host can move to a
 * web search tab.
 */
package com.galvivo.module.search;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.event.SearchSwitchEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :搜索结果列表
 */

public class FragmentSearchPager extends PagerListFragment {
    private StatefulLayout mLayoutState;
    private String mKeyword = "";
    private Gson mGson;
    private SearchEmptyLayout mSearchEmptyLayout;

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.k2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid span count comes from DeviceCompatHelper's base type.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getBaseType());
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The cast needs obj to be an Integer, which the host sets: -1 for 精选 and the category id
        // otherwise. Example: id 5 sends typeId1=5 plus searchKeys, while 精选 sends only
        // searchKeys.
        if (((int) mPagerTag.obj) != -1) {
            params.put("typeId1", mPagerTag.obj + "");
        }
        params.put("searchKeys", mKeyword);
        return params;
    }

    @Override
    public String getRequestUrl() {
        // mKeyword starts as "", so no URL is produced before the first startSearch.
        return (mPagerTag == null || TextUtils.isEmpty(mKeyword)) ? null : "api/v3/drama/list?brief=true";
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void initFragment() {
        mGson = GsonWrapper.getGson();
        mSearchEmptyLayout = getCurrentView().findViewById(R.id.k4);
        mLayoutState = getCurrentView().findViewById(R.id.j3);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // This compares the tab name, not obj, so category tabs with no results simply stay empty.
        if(mListHelper.getData().isEmpty() && mPagerTag.name.equals("精选")){
            EventBus.getDefault().post(new SearchSwitchEvent());
        }
    }

    @Override
    public void onRequestFailed(int requestType, Throwable error) {
        // Request types 0 and 1 get an error view whose retry shows loading and requests page 1
        // again. Other request types get no error view here.
        if(requestType == 0 || requestType == 1) {
            mViewHolder.statefulLayout.showError(view -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> cardItemDatas = new ArrayList<>();
        RespDrama respDrama = mGson.fromJson(json, RespDrama.class);
        // A null response, data or list yields an empty card list.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                // Type 0 items become card 10, and every other type becomes card 9. Both carry the
                // current keyword.
                if(((DramaBean) respDrama.getData().getList().get(i)).getType() == 0){
                    ((DramaBean) respDrama.getData().getList().get(i)).setKeyword(mKeyword);
                    cardItemDatas.add(new CardItemData(10, respDrama.getData().getList().get(i)));
                }else{
                    ((DramaBean) respDrama.getData().getList().get(i)).setKeyword(mKeyword);
                    cardItemDatas.add(new CardItemData(9, respDrama.getData().getList().get(i)));
                }
            }
        }
        return cardItemDatas;
    }

    public void startSearch(String searchKey) {
        // These null checks cover calls made before the view or list helper exists. mKeyword is
        // stored regardless, so a later request still uses it.
        if(mLayoutState != null){
            mLayoutState.showLoading();
        }
        mKeyword = searchKey;
        if (mSearchEmptyLayout != null){
            mSearchEmptyLayout.setKeyword(searchKey);
        }
        if (mListHelper != null){
            mListHelper.requestData(1, true);
        }
    }
}
