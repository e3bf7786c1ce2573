/*
 * Grid of dramas loaded by BaseListFragment from the drama list URL with a vodLock flag, headed by
 * a layout that holds a topics view. getHeaderView inflates the header and stores it, and
 * doInitialize then reads the topics view from it, so the header must be built first.
 * Pull-to-refresh is disabled, a failed request shows the content state, and onRefresh refreshes
 * header children and the topics view. parseData wraps each drama as a type-800 card.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentVips extends BaseListFragment {
    private FeedIndexDynamicCardWrapImpl mTopicsLayout;
    private ViewGroup mHeadView;
    private Gson mGson;

    @Override
    public void doInitialize() {
        // Relies on mHeadView already set by getHeaderView. The topics view is looked up again and
        // refreshed once at start-up.
        mGson = GsonWrapper.getGson();
        mTopicsLayout = mHeadView.findViewById(R.id.e2);
        mTopicsLayout.refreshAll();
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        // The header is inflated without a parent; the list attaches it.
        mHeadView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.u2, null);
        mTopicsLayout = mHeadView.findViewById(R.id.e2);
        return mHeadView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.s2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count is whatever getPlatformType returns for this device.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPlatformType());
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A raw Map is used so the Boolean flag can go into what is returned as a String map.
        Map params = new HashMap<>();
        params.put("vodLock", Boolean.TRUE);
        return params;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding for the status bar and bottom padding for the tab bar keep the grid between
        // them.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onRequestFailed(int resKey, Throwable throwable) {
        // A failed request switches to content rather than an error, so items already shown stay
        // visible.
        mViewHolder.statefulLayout.showContent();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mHeadView != null) {
            // Header children that implement IRefreshInterface refresh themselves, then the topics
            // view refreshes its content.
            for (int i = 0; i < mHeadView.getChildCount(); i++) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }

        mTopicsLayout.refreshAll();
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> cardItemDataList = new ArrayList<>();
        RespDrama respDrama = mGson.fromJson(content, RespDrama.class);
        // Missing response, data or list yields an empty list rather than null.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                cardItemDataList.add(new CardItemData(800, respDrama.getData().getList().get(i)));
            }
        }

        return cardItemDataList;
    }
}
