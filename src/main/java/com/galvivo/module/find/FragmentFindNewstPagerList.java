/*
 * Shows the newest dramas as a grid of type 800 cards, each tagged with the page's list type. As
 * in the other Find pages, no request starts on its own. The first page loads the first time the
 * page becomes visible, and a failure with code 0 or 1 shows a retry view. No extra request
 * parameters are added, so only the base parameters are sent.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindNewstPagerList extends PagerListFragment {

    private int mListType;
    private GridLayoutManager mLayoutManager;
    private boolean hadRequested = false;

    /**
     * Caches the tag in mPagerTag and mListType. A null tag gives 0; otherwise obj must be an
     * Integer, which is 0 for this page in the host.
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
        return LayoutInflater.from(getContext()).inflate(R.layout.N, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.N1;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count here comes from the device's platform type, not from a mode number as on
        // the other pages.
        return mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPlatformType());
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public void initFragment() {
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onRequestFailed(int code, Throwable throwable) {
        // Other codes leave the view unchanged; the retry shows loading and requests page 1.
        if (code == 0 || code == 1) {
            mViewHolder.statefulLayout.showError((v) -> {
                mViewHolder.statefulLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama page = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // A missing response, data or list gives an empty list.
        if (page != null && page.getData() != null && page.getData().getList() != null) {
            for (int i = 0; i < page.getData().getList().size(); i++) {
                CardItemData cardItemData = new CardItemData(800, page.getData().getList().get(i));
                cardItemData.setListType(getListType());
                data.add(cardItemData);
            }
        }
        return data;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hadRequested stays false if the helper is not built yet, so the next visible call still
        // loads.
        if (isVisibleToUser && mListHelper != null && !hadRequested) {
            mListHelper.requestData(1, true);
            hadRequested = true;
        }
    }
}
