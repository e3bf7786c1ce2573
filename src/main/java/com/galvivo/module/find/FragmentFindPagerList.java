/*
 * Drama grid whose card type and grid span both follow the list type stored in its PagerTag.
 * getListType reads that Integer, getCardType maps it to a card type, and parseData wraps every
 * item with that type. It overrides neither isStartRequest nor setUserVisibleHint, so
 * PagerListFragment decides when loading starts.
 */
package com.galvivo.module.find;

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
import java.util.Map;

public class FragmentFindPagerList extends PagerListFragment {

    private int mListType;
    private GridLayoutManager mLayoutManager;

    /**
     * List types 1, 2 and 3 give card type 43. Type 0 (including a null tag) and any other value
     * give 800. Example: type 2 gives 43, and type 5 gives 800.
     */
    private int getCardType() {
        int listType = getListType();
        if (listType == 1 || listType == 2 || listType == 3)
            return 43;
        else
            return 800;
    }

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
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.N1;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count is looked up by list type; for example, list type 2 asks for mode 2.
        return mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(getListType()));
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        return super.getRequestParams();
    }

    @Override
    public void initFragment() {
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onRequestFailed(int code, Throwable throwable) {
        // Only codes 0 and 1 show the error view, with a retry that requests page 1 again.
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
        if (page != null && page.getData() != null && page.getData().getList() != null) {
            // The card type is computed once per response and used for all its items.
            int type = getCardType();
            for (int i = 0; i < page.getData().getList().size(); i++) {
                data.add(new CardItemData(type, page.getData().getList().get(i)));
            }
        }
        return data;
    }

}
