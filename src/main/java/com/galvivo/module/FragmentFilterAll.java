/*
 * Shows a filterable drama list fetched from api/v3/drama/list, either in its own activity opened
 * through start() or inside the tab activity. start() packs a parameter map and a category id into
 * the intent extras. initFragment reads the map back into mBaseParams, and onViewCreated passes
 * the id to setCateId. On each request, getRequestParams merges these base parameters over what
 * the superclass builds, and parseData turns the JSON reply into one card per drama, while menu
 * picks go to the superclass and also refresh the menu bar's summary text.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarViewN;
import com.galvivo.views.filter.MenuSubViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFilterAll extends FragmentMoviesFilter implements View.OnClickListener {
    /**
     * The map is stored as a Serializable, so its contents must serialize. initFragment reads back
     * the baseParams extra and onViewCreated reads back the typeId1 extra.
     */
    public static void start(Context context, int cId, HashMap<String, String> baseParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("baseParams", baseParams);
        bundle.putInt("typeId1", cId);
        CommonFragmentActivity.start(context, FragmentFilterAll.class, bundle);
    }



    private ViewHolder mViewHolder;
    @Override
    public int getLayoutId() {
        return R.layout.D1;
    }

    /**
     * Merges in three steps: the superclass params first, then every base entry on top, then
     * searchKeys. When the superclass returns a map, typeId and orderBy are deleted from
     * mBaseParams itself for good, so the superclass values for those two keys are kept. Example:
     * super gives {typeId=5, orderBy=hot} and base holds {typeId=3, searchTag=x}; base shrinks to
     * {searchTag=x} and the result is {typeId=5, orderBy=hot, searchTag=x, searchKeys=x}. If both
     * searchTag and searchActor are set, searchActor is written last and wins.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // mBaseParams is null when the intent carried no baseParams extra. An empty map keeps the
        // merge loop below working in that case.
        if (mBaseParams == null) {
            mBaseParams = new HashMap<>();
        }
        if (params != null) {
            mBaseParams.remove("typeId");
            mBaseParams.remove("orderBy");
        }
        if (params == null) {
            params = new HashMap<>();
        }
        for (String key : mBaseParams.keySet()) {
            params.put(key, mBaseParams.get(key));
        }
        if (!TextUtils.isEmpty(mBaseParams.get("searchTag"))) {
            params.put("searchKeys", mBaseParams.get("searchTag"));
        }
        if (!TextUtils.isEmpty(mBaseParams.get("searchActor"))) {
            params.put("searchKeys", mBaseParams.get("searchActor"));
        }
        return params;
    }

    @Override
    public void initFragment() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.menuBar.setOnMenuListener(this);
        // The unchecked cast relies on start() having stored a HashMap under this key. A missing
        // extra gives null here, which getRequestParams later replaces with an empty map.
        HashMap<String, String> baseParams = (HashMap<String, String>)getActivity().getIntent().getSerializableExtra("baseParams");
        mBaseParams = baseParams;
        setBaseParams(baseParams);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Y0) {
            getActivity().finish();
        }
        if (v.getId() == R.id.B1) {
            ActivitySearch.start(getContext());
        }
    }

    @Override
    public void onMenuItemSelected(Map<String, MenuSubViewHolder> map) {
        super.onMenuItemSelected(map);
        mViewHolder.menuBar.updateSummaryText(map);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses mViewHolder, so initFragment must already have run. A missing typeId1 extra yields
     * category 0. The top padding clears the status bar and the bottom padding clears the tab bar
     * height.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.searchButton.setOnClickListener(this);
        setCateId(getActivity().getIntent().getIntExtra("typeId1", 0));
        // Inside the tab activity the back button is hidden, so the page cannot finish its host
        // from here.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.backButton.setVisibility(View.GONE);
        }
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> itemList = new ArrayList<>();
        RespDrama movies = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // A null reply, data block or list gives an empty list rather than an exception.
        if (movies != null && movies.getData() != null && movies.getData().getList() != null) {
            for (int index = 0; index < movies.getData().getList().size(); index++) {
                CardItemData itemData = new CardItemData(800, movies.getData().getList().get(index));
                itemList.add(itemData);
            }
        }
        return itemList;
    }

    public void setBaseParams(HashMap<String, String> params) {
        // A null map is ignored, so the base parameters already held are kept.
        if (params == null)return;
        mBaseParams = params;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    class ViewHolder {
        ImageView backButton;
        ImageView searchButton;
        FilterMenuBarViewN menuBar;

        ViewHolder(View holder) {
            backButton = (ImageView) holder.findViewById(R.id.Y0);
            TextView titleText = (TextView) holder.findViewById(R.id.d7);
            searchButton = (ImageView) holder.findViewById(R.id.B1);

            RelativeLayout mainLayout = (RelativeLayout) holder.findViewById(R.id.v3);
            RecyclerView listView = (RecyclerView) holder.findViewById(R.id.g4);
            StatefulLayout statefulLayout = (StatefulLayout) holder.findViewById(R.id.j3);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) holder.findViewById(R.id.U2);
            menuBar = (FilterMenuBarViewN) holder.findViewById(R.id.o0);
            LinearLayout menuBarBottomLayer = (LinearLayout) holder.findViewById(R.id.L2);
        }
    }
}
