/*
 * Shows the website navigation home screen as a tab page: it binds a history button and a
 * WebHomeLayout, opens ActivityWebHistory from the button, and opens ActivityWeb with the URL of
 * any clicked site or favorite. The layout's content and time are refreshed on resume and on every
 * hidden-state change, so switching back to the tab shows current data.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.event.TabEvent;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;

/**
 * 网址导航
 *	w2.xml
 *
 */
public class FragmentWebHome extends BaseFragment implements ITabFragment, WebGridCardImpl.OnItemClickListener, View.OnClickListener {

	/**
	 * Holds the two views found once in the inflated layout, so later callbacks need no further
	 * lookups.
	 */
	static class ViewHolder {
		ImageView historyButton;
		WebHomeLayout webHomeLayout;

		ViewHolder(View view) {
			historyButton = view.findViewById(R.id.j1);
			webHomeLayout = view.findViewById(R.id.y2);
		}
	}

	private ViewHolder mViewHolder;

	@Override
	protected int getLayoutId() {
		return R.layout.w2;
	}

	@Override
	protected void initView() {
		mViewHolder = new ViewHolder(getCurrentView());
		mViewHolder.webHomeLayout.setOnItemClickListener(this);
		mViewHolder.historyButton.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.j1) {
			ActivityWebHistory.start(getActivity());
		}
	}

	@Override
	public void onFavoriteClicked(WebFavorite favorite) {
		ActivityWeb.start(getActivity(), favorite.getUrl());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The hidden flag is not checked, so the layout refreshes when the fragment is hidden as
		// well as when it is shown.
		super.onHiddenChanged(hidden);
		mViewHolder.webHomeLayout.update();
		mViewHolder.webHomeLayout.updateTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		mViewHolder.webHomeLayout.update();
		mViewHolder.webHomeLayout.updateTime();
	}

	@Override
	public void onSiteClicked(WebsiteInfo info) {
		ActivityWeb.start(getActivity(), info.getUrl());
	}

	@Override
	public void onTabEvent(TabEvent event) {

	}

	@Override
	public void onUserEvent(UserEvent event) {

	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Top padding keeps content below the status bar, and bottom padding equal to the tab bar
		// height keeps the last rows from being covered.
		int statusBarHeight = SystemProperty.getStatusBarHeight(GlobalApp.getAppContext());
		view.setPadding(0, statusBarHeight, 0, TabHelper.getTabHeightFor(getActivity()));
	}
}
