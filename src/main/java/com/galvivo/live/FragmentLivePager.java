/*
 * One tab of the live list. It uses the same grid, request URL and card parsing as the home list,
 * but each request is narrowed by the tab's PagerTag. getRequestParams sends the tag's value as
 * "cid", so each tab loads its own set of rooms.
 */
package com.galvivo.live;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播分页
 */
public class FragmentLivePager extends PagerListFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count follows DeviceCompatHelper's wide type, the same as in the home list.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getWideType());
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void initFragment() {

    }

    @Override
    public String getRequestUrl() {
        return "api/live/getList.do";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // With no tag, the map stays empty and the request has no "cid". With a tag whose obj is
        // null, String.valueOf gives the text "null".
        if (mPagerTag != null) {
            params.put("cid", String.valueOf(mPagerTag.obj));
        }
        return params;
    }

    @Override
    public List<CardItemData> parseData(String response) {
        RespRoomWrapper roomWrapper = GsonHelper.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItemData> itemDataList = new ArrayList<>();
        // Null or empty data gives an empty list. Otherwise there is one card item per room, in
        // response order.
        if (!CollectionUtil.isEmpty(roomWrapper.getData())) {
            for (int i = 0; i < roomWrapper.getData().size(); i++) {
                itemDataList.add(new CardItemData(45, roomWrapper.getData().get(i)));
            }
        }
        return itemDataList;
    }
}
