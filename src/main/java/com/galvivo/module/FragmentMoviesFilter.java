/*
 * Shows a paged grid of cards under a filter menu bar and reloads the list from page 1 whenever a
 * filter is picked. The menu bar reports picks through the listener methods. Those methods rebuild
 * the request parameters that getRequestParams hands to the list helper: mParams holds sub-menu
 * picks and mBaseParams holds top-bar picks. A preselected category and order are stored by the
 * public setters and reach the menu bar only when setCateId runs. So the setters must be called
 * before setCateId, and setCateId only after initView has built the view holder.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;
import com.galvivo.views.filter.MenuSubViewHolder;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentMoviesFilter extends PagerListFragment implements FilterMenuBarView.OnMenuListener {

    /**
     * Preselected category that setCateId pushes to the menu bar; null or empty means no
     * preselection.
     */
    private String mCategoryId;
    private String mOrderBy;

    /**
     * Caches the views found once in the inflated layout so the menu bar can be reached later
     * without new lookups.
     */
    static class BaseViewHolder {
        RecyclerView swipeRecyclerHost;
        SwipeRefreshLayout swipeRefreshLayout;
        FilterMenuBarView menuBar;
        LinearLayout loadingMoreView;
        StatefulLayout statefulLayout;

        BaseViewHolder(View view) {
            swipeRecyclerHost = view.findViewById(R.id.g4);
            swipeRefreshLayout = view.findViewById(R.id.U2);
            menuBar = view.findViewById(R.id.o0);
            loadingMoreView = view.findViewById(R.id.L2);
            statefulLayout = view.findViewById(R.id.j3);
        }
    }

    private BaseViewHolder mBaseViewHolder;

    protected Map<String, String> mParams;
    protected HashMap<String, String> mBaseParams;

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }

    @Override
    public void initView() {
        super.initView();
        mBaseViewHolder = new BaseViewHolder(getCurrentView());
        mBaseViewHolder.menuBar.setOnMenuListener(this);

        // Clearing the bar's selected sub-menus on every initView keeps picks from a previous view
        // out of the new one; the map may be null, hence the check.
        Map<String, MenuSubViewHolder> map = mBaseViewHolder.menuBar.selectedSubMenus;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.A1, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid's span count is taken straight from the device helper's platform type.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPlatformType());
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Created lazily so the list helper always gets a non-null map, even before any filter has
        // been picked.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        return mParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Emptying the params when the view is recreated drops the previous filters, which matches
        // the cleared menu selection in initView.
        if (mParams != null) {
            mParams.clear();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*选中筛选项后重新请求数据*/
    @Override
    public void onMenuItemSelected(final Map<String, MenuSubViewHolder> map) {
        // A fresh map replaces the old one, so earlier picks never survive; with a null map the
        // params stay empty and no reload starts.
        mParams = new HashMap<>();

        if (map == null) {
            return;
        }

        for (String menuId : map.keySet()) {
            // Each menu id maps to the key of the chosen sub-item, e.g. id "genre" with a holder
            // whose key is "3" becomes genre=3.
            mParams.put(menuId, map.get(menuId).key);
        }

        // Entries whose key came out null are removed so they are not sent as request parameters.
        for (String menuId : map.keySet()) {
            if (mParams.get(menuId) == null) {
                mParams.remove(menuId);
            }
        }

        // Shows the progress state, then requests page 1 again so the list matches the new filter.
        mListHelper.showState(AbsStatefulLayout.State.PROGRESS);
        mListHelper.requestData(1, true);
    }

    /*选中顶部筛选项后重新请求数据*/
    @Override
    public void onMenuTopItemSelected(final Map<String, String> map) {
        // Same rebuild as onMenuItemSelected, but the top bar sends plain string values, and these
        // go into mBaseParams.
        mBaseParams = new HashMap<>();

        if (map == null) {
            return;
        }

        for (String menuId : map.keySet()) {
            mBaseParams.put(menuId, map.get(menuId));
        }

        for (String menuId : map.keySet()) {
            if (mBaseParams.get(menuId) == null) {
                mBaseParams.remove(menuId);
            }
        }

        mListHelper.showState(AbsStatefulLayout.State.PROGRESS);
        mListHelper.requestData(1, true);
    }

    @Override
    public void onRequestFailed(int error, Throwable e) {
        // Only error codes 0 and 1 get the error view with a retry that reloads page 1; any other
        // code leaves the view as it is.
        if (error == 0 || error == 1) {
            mViewHolder.statefulLayout.showError(v -> {
                mViewHolder.statefulLayout.showProgress();
                mListHelper.requestData(1, true);
            });
        }
    }

    protected void setCateId(int cateId) {
        // The data set is loaded first because the preselected category and order are applied to
        // it afterwards.
        mBaseViewHolder.menuBar.setDataSet(cateId);
        if (!TextUtils.isEmpty(mCategoryId)) {
            mBaseViewHolder.menuBar.setSelectedCategory(mCategoryId);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            mBaseViewHolder.menuBar.setSelectedOrder(mOrderBy);
        }
    }

    @Override
    public boolean isRefreshEnable() {
        // Pull-to-refresh is off, so reloads here come from filter picks or the error view's
        // retry.
        return false;
    }

    public void setSelectedCategory(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setSelectedOrderBy(String mOrderBy) {
        this.mOrderBy = mOrderBy;
    }
}
