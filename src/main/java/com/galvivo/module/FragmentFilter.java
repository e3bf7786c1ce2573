/*
 * Lists results from the drama list endpoint. The parent builds the filter request, and this
 * subclass merges in the parameters the hosting activity passed and turns the JSON reply into list
 * cards. The menu bar preselects the search tag and actor from that same map.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFilter extends FragmentMoviesFilter {
	private ViewHolder mViewHolder;

	@Override
	public int getLayoutId() {
		return R.layout.t2;
	}

	@Override
	public Map<String, String> getRequestParams() {
		// Base entries overwrite parent filter values with the same key. When the parent supplies
		// params, typeId and orderBy are removed from the map first, so after that call they no
		// longer override the menu's choices.
		Map<String, String> params = super.getRequestParams();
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
		// Runs after the tag check, so when both are set the actor wins: searchTag a and
		// searchActor b give searchKeys b.
		if (!TextUtils.isEmpty(mBaseParams.get("searchActor"))) {
			params.put("searchKeys", mBaseParams.get("searchActor"));
		}
		return params;
	}

	@Override
	public void initFragment() {
		mViewHolder = new ViewHolder(this.getCurrentView());
		mViewHolder.filterMenuBar.setOnMenuListener(this);
		// Relies on setBaseParams having supplied the map before the view is built.
		mViewHolder.filterMenuBar.setSelectedTag(mBaseParams.get("searchTag"));
		mViewHolder.filterMenuBar.setSelectedActor(mBaseParams.get("searchActor"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Resets the category id to 0 once the parent has set up the view.
		setCateId(0);
	}

	@Override
	public List<CardItemData> parseData(String json) {
		List<CardItemData> dataList = new ArrayList<>();
		RespDrama resp = GsonHelper.getInstance().fromJson(json, RespDrama.class);
		// A missing response, data or list yields an empty list, not null. Each item becomes a
		// card tagged 800.
		if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
			for (int i = 0; i < resp.getData().getList().size(); i++) {
				dataList.add(new CardItemData(800, resp.getData().getList().get(i)));
			}
		}
		return dataList;
	}

	public void setBaseParams(HashMap<String, String> baseParams) {
		// Keeps the caller's map itself, so removals in getRequestParams also change the caller's
		// map.
		mBaseParams = baseParams;
	}

	@Override
	public String getRequestUrl() {
		return "api/v3/drama/list";
	}

	class ViewHolder {
		FilterMenuBarView filterMenuBar;

		ViewHolder(View root) {
			RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.g4);
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.U2);
			filterMenuBar = (FilterMenuBarView) root.findViewById(R.id.o0);

			LinearLayout listHeaderView = (LinearLayout) root.findViewById(R.id.L2);
			StatefulLayout statefulView = (StatefulLayout) root.findViewById(R.id.j3);
		}
	}
}
