/*
 * Shows a grid of dramas fetched with randomEnable=true, as type 43 cards tagged with the list
 * type. A refresh icon refetches page 1 while it spins. onLoadFinished and onRequestFailed both
 * stop the spin, so it ends on success or failure. The first load waits for the first visible
 * call, as in the other Find pages.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindRandomPagerList extends PagerListFragment implements View.OnClickListener {

    private int mListType;
    private GridLayoutManager mLayoutManager;
    private ImageView mIvRefresh;
    private boolean hadRequested = false;

    /**
     * Caches the tag. A null tag gives 0; otherwise obj must be an Integer, which is 3 for this
     * page in the host.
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
        View headerView =  LayoutInflater.from(getContext()).inflate(R.layout.Q, null);
        return headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.h2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(1));
    }

    @Override
    public String getRequestUrl() {
        // The random flag is sent in the URL query, not through getRequestParams.
        return "api/v3/drama/list?randomEnable=true";
    }

    @Override
    public void initFragment() {
        // onClick, onLoadFinished and onRequestFailed all use mIvRefresh, which is set here from
        // the fragment's current view.
        mIvRefresh = getCurrentView().findViewById(R.id.z1);
        mIvRefresh.setOnClickListener(this);
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }


    @Override
    public void onClick(View v) {

        // Shows loading, starts a 300 ms rotation of the icon and requests page 1; the rotation
        // lasts until a load callback stops it.
        if (v.getId() == R.id.z1) {
            mViewHolder.statefulLayout.showLoading();
            AnimUtils.startRotate(mIvRefresh, 300L, true);
            mListHelper.requestData(1, true);
            return;
        }

    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        AnimUtils.stopAnim(mIvRefresh);
    }

    @Override
    public void onRequestFailed(int code, Throwable throwable) {
        // Unlike the other Find pages, the failure display is left to super for every code; only
        // the spin is stopped here.
        super.onRequestFailed(code, throwable);
        AnimUtils.stopAnim(mIvRefresh);
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama page = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // A missing response, data or list gives an empty list.
        if (page != null && page.getData() != null && page.getData().getList() != null) {
            for (int i = 0; i < page.getData().getList().size(); i++) {
                CardItemData cardItemData = new CardItemData(43, page.getData().getList().get(i));
                cardItemData.setListType(getListType());
                data.add(cardItemData);
            }
        }
        return data;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 once, on the first visible call after mListHelper exists.
        if (isVisibleToUser && mListHelper != null && !hadRequested) {
            mListHelper.requestData(1, true);
            hadRequested = true;
        }
    }
}
