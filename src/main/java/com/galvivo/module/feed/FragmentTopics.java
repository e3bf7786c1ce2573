/*
 * Shows a grid of topic cards for one home page tab. The data comes from the tab's HomePageData
 * instead of the network, with no URL, auto-request, refresh or load-more. initFragment pushes a
 * null response through the list helper, so parseData builds cards from the fragment tag's
 * ConfigIndexTopics, one card of type 42 per topic. The tab's main color is applied to the page
 * background on init and each time the tab becomes visible.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.module.home.HomePageData;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;

public class FragmentTopics extends PagerListFragment {

    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which extends it. It is
     * created once, with getPrimaryType columns.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.p2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPrimaryType());
        }
        return mLayoutManager;
    }

    @Override
    public View getHeaderView() {
        // Inflates a new header with no parent on every call; nothing is cached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.o2, null);
        return view;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void initFragment() {
        // Removes the list's padding before the cards are added.
        mViewHolder.recyclerView.setPadding(0, 0, 0, 0);
        // The response is null here; parseData ignores it and reads the tag's data instead.
        mListHelper.onRequestSuccess(null, true);
        updateBackgroundColor();
    }

    @Override
    public void setUserVisibleHint(boolean hint) {
        super.setUserVisibleHint(hint);
        // Recolors only when the tab becomes visible, so the background follows the shown tab's
        // color.
        if (hint) {
            updateBackgroundColor();
        }
    }

    private void updateBackgroundColor() {
        PagerTag pagerTag = mPagerTag;
        // Without a tag or a tag object, the background is left unchanged. The object is cast to
        // HomePageData.
        if (pagerTag != null && pagerTag.obj != null) {
            HomePageData data = (HomePageData) pagerTag.obj;
            getCurrentView().findViewById(R.id.j3).setBackgroundColor(data.mainColor);
        }
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        // With no tag or no tag object, the result is an empty list. Otherwise the topics come
        // from HomePageData.data.
        if (getFragmentTag() == null || getFragmentTag().obj == null) {
            return new ArrayList<>();
        }
        ConfigIndexTopics dataBean = (ConfigIndexTopics) ((HomePageData) getFragmentTag().obj).data;

        List<CardItemData> cardList = new ArrayList<>();
        // A topic config with an empty list also yields no cards.
        if (dataBean == null || dataBean.getTopicList().size() == 0) {
            return cardList;
        }
        for (int i = 0; i < dataBean.getTopicList().size(); i++) {
            cardList.add(new CardItemData(42, dataBean.getTopicList().get(i)));
        }

        return cardList;
    }

    @Override
    public void onRequestFailed(int requestID, Throwable error) {
        if (requestID == 0 || requestID == 1) {
            // The retry shows the loading state and re-requests with id 1.
            mViewHolder.statefulLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolder.statefulLayout.showLoading();
                    mListHelper.requestData(1, true);
                }
            });
        }
    }
}
