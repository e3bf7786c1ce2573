/*
 * Home feed page: a paged grid of dramas from api/v3/drama/list, under a header whose topics block
 * (FeedIndexDynamicCardWrapImpl) loads its own content. The header and the list share one
 * StatefulLayout, so either source can move the page into its content state. The header's load
 * listener shows content, and a failed list request shows the error screen only when the header
 * has no loaded card yet. getHeaderView must run before initFragment, which reads mHeadView.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFeed extends PagerListFragment {

    private GridLayoutManager mLayoutManager;
    private ViewGroup mHeadView;

    private FeedIndexDynamicCardWrapImpl mTopicsLayout;
    /**
     * Set once initFragment has wired the header, so later calls skip the refresh and listener
     * setup.
     */
    private boolean mHasLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.G1;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Built once and reused, so every call returns the same manager; the span count comes from
        // getPlatformType.
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPlatformType());
        }
        return mLayoutManager;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        List<CardItemData> cardList = new ArrayList<>();
        RespDrama dramaData = GsonHelper.getInstance().fromJson(resp, RespDrama.class);
        if (dramaData == null || dramaData.getData() == null || dramaData.getData().getList() == null) {
            return cardList;
        }
        for (int i = 0; i < dramaData.getData().getList().size(); i++) {
            // Phones use card type 800 and other devices card type 6, for every drama in the page.
            int type = GCDefaultConst.isPhone() ? 800 : 6;
            cardList.add(new CardItemData(type, dramaData.getData().getList().get(i)));
        }

        return cardList;
    }

    @Override
    public void onRequestFailed(int requestID, Throwable error) {
        // Only request ids 0 and 1 are handled here; 1 is also the id the retry below uses.
        if (requestID == 0 || requestID == 1) {
            // If the header already shows cards, the page keeps its content instead of being
            // covered by an error.
            if (mTopicsLayout.hasLoadedCard()) {
                mViewHolder.statefulLayout.showContent();
                return;
            }
            mViewHolder.statefulLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolder.statefulLayout.showLoading();
                    mListHelper.requestData(1, true);
                }
            });
        }
    }

    @Override
    public View getHeaderView() {
        if (mHeadView == null) {
            // Inflated once with no parent and cached; the topics block reference is taken here as
            // well.
            mHeadView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.H1, null);
            mTopicsLayout = mHeadView.findViewById(R.id.e2);
        }
        return mHeadView;
    }

    @Override
    public void initFragment() {
        if (mHasLoaded) {
            return;
        }

        // Looks the topics block up again from the cached header, starts its load and listens for
        // the result.
        mTopicsLayout = mHeadView.findViewById(R.id.e2);
        mTopicsLayout.refreshAll();
        mTopicsLayout.setOnDynamicDataLoadListener(drama -> {
            // mViewHolder is checked for null first. The state is switched only when the page is
            // not already showing content.
            if (mViewHolder != null) {
                if (mViewHolder.statefulLayout.getState() != AbsStatefulLayout.State.CONTENT) {
                    mViewHolder.statefulLayout.showContent();
                }
            }
        });
        mHasLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView != null) {
            // Detaches the root view from its parent, since a View that still has a parent cannot
            // be added to another one.
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refreshes every direct header child that implements IRefreshInterface, then reloads the
        // topics block.
        if (mHeadView != null) {
            for (int i = 0; i < mHeadView.getChildCount(); i++) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }
        mTopicsLayout.refreshAll();
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Returns a new empty map and ignores any parameters the base class would supply.
        Map<String, String> params = new HashMap<>();
        return params;
    }
}
