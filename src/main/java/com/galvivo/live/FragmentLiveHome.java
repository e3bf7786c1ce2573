/*
 * Lists live rooms in a grid whose column count comes from DeviceCompatHelper, under a header that
 * holds a topics layout. The paging base class fetches a fixed list URL, and parseData turns each
 * room in the response into one card item for CardFactoryImpl. The header is inflated once and
 * then kept. A refresh reloads the list, every refreshable direct child of the header, and the
 * topics layout. doInitialize refreshes the topics only the first time it runs.
 */
package com.galvivo.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.LiveRoomDynamicCardWrapImpl;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHome extends PagerListFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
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
    public View getHeaderView() {
        // Inflates on the first request and returns the same view afterwards; the topics layout is
        // found at the same time.
        if (mHeadView == null) {
            mHeadView = (ViewGroup) LayoutInflater.from(getContext()).
                    inflate(R.layout.fragment_live_home_header, null);
            mTopicsLayout = mHeadView.findViewById(R.id.topics_layout);
        }
        return mHeadView;
    }

    @Override
    public String getRequestUrl() {
        return "api/live/getList.do";
    }

    @Override
    public List<CardItemData> parseData(String response) {
        RespRoomWrapper roomWrapper = GsonHelper.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItemData> itemDataList = new ArrayList<>();
        // Missing or empty data gives an empty list rather than null. Otherwise each room becomes
        // one card item, in response order.
        if (!CollectionUtil.isEmpty(roomWrapper.getData())) {
            for (int i = 0; i < roomWrapper.getData().size(); i++) {
                itemDataList.add(new CardItemData(45, roomWrapper.getData().get(i)));
            }
        }
        return itemDataList;
    }

    private LiveRoomDynamicCardWrapImpl mTopicsLayout;
    private ViewGroup mHeadView;

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mHeadView != null) {
            // Only direct children of the header are checked, so nested views that implement
            // IRefreshInterface are not refreshed here.
            for (int i = 0; i < mHeadView.getChildCount(); i++) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface)mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }
        mTopicsLayout.refreshChildren();
    }

    private boolean mHasLoaded = false;

    @Override
    public void doInitialize() {
        // The flag limits this to one run per fragment instance, so later calls do not refresh the
        // topics again.
        if (mHasLoaded) {
            return;
        }
        mTopicsLayout = mHeadView.findViewById(R.id.topics_layout);
        mTopicsLayout.refreshChildren();
        mHasLoaded = true;
    }
}
