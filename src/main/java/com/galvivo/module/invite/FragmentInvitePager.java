/*
 * One invite list tab. It builds its request URL from the status in its PagerTag, turns each JSON
 * response into card items for the shared card factory, and shows a retry view on some request
 * failures. initFragment must run before parseData, since it sets the Gson instance.
 */
package com.galvivo.module.invite;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：单个邀请Tab
 */
public class FragmentInvitePager extends PagerListFragment {

    private Gson mGson;


    /**
     * Reads the first entry of the tag's String array; for example, {"0", "5"} gives
     * "/api/v2/invite/getList?status=0".
     */
    @Override
    public String getRequestUrl() {
        return "/api/v2/invite/getList?status=" +
                ((String[])getFragmentTag().obj)[0];
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.S1;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public List<CardItemData> parseData(String resultJson) {
        List<CardItemData> cardItemList = new ArrayList<>();

        RespInviteList respList = mGson.fromJson(resultJson, RespInviteList.class);
        // A null response or a null list yields an empty card list rather than an exception.
        if (respList != null
                && respList.getList() != null
                && respList.getList() != null) {
            for (int i = 0; i < respList.getList().size(); i++) {
                // 16: card type of an invite record item
                CardItemData itemData = new CardItemData(
                        16,
                        respList.getList().get(i));
                cardItemList.add(itemData);
            }
        }

        return cardItemList;
    }

    @Override
    public void onRequestFailed(final int errorType, Throwable throwable) {
        // Only error types 0 and 1 get the retry view; other types leave the layout as it is. A
        // retry shows loading again and calls requestData with 1 and true.
        if (errorType == 0 || errorType == 1) {
            mViewHolder.statefulLayout.showError(view -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public void initFragment() {
        mGson = GsonWrapper.getGson();
    }
}
