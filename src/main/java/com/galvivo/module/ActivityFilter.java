/*
 * Hosts a movie-filter screen. A static start call packs a type code, a string parameter map and a
 * title flag into the intent. Creation reads them back, places a FragmentFilter in the container
 * and hands it the same map. The type picks the header title and whether the member tip bar shows.
 * Map entries can then preselect the category and sort order.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.views.VipTipLayout;

import java.util.HashMap;

public class ActivityFilter extends SwipeFragmentActivity implements View.OnClickListener {
	public static final int TYPE_CATEGORY	= 1; // 分类
	public static final int TYPE_VIPS		= 2; // 会员优选
	public static final int TYPE_CLASSES	= 3; // 频道电影
	public static final int TYPE_ACTORS	= 4; // 演员电影
	public static final int TYPE_ORDER	= 5; // 播放排行榜

	private ViewHolder		mViewHolder;

	private int				mType;

	private FragmentFilter	mFragmentFilter;

	private HashMap<String, String> mBaseParams;

	/**
	 * Same as the four-argument form with the title flag off, so a searchActor entry never
	 * replaces the header title.
	 */
	public static void start(Context context, int type, HashMap<String, String> params) {
		ActivityFilter.start(context, type, params, false);
	}

	public static void start(Context context, int type, HashMap<String, String> params, boolean isSetTitle) {
		Intent it = new Intent(context, ActivityFilter.class);
		it.putExtra("baseParams", params);
		it.putExtra("type", type);
		it.putExtra("isSetTitle", isSetTitle);
		context.startActivity(it);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.l;
	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		mViewHolder = new ViewHolder(this);

		mFragmentFilter = new FragmentFilter();

		// A missing type falls back to the category screen. A value outside 1 to 5 matches no
		// branch below, so the title and tip bar stay as the layout sets them.
		mType = getIntent().getIntExtra("type", TYPE_CATEGORY);
		mBaseParams = (HashMap<String, String>) getIntent().getSerializableExtra("baseParams");

		// The fragment gets the very map this activity keeps, so entries it removes later also
		// vanish from mBaseParams here.
		mFragmentFilter.setBaseParams(mBaseParams);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.replace(R.id.s2, mFragmentFilter);
		ft.commit();

		mViewHolder.backButton.setOnClickListener(this);
		if (mType == TYPE_CATEGORY) {
			mViewHolder.vipTipLayout.setVisibility(View.GONE);
			mViewHolder.titleView.setText("影片筛选");
		} else if (mType == TYPE_VIPS) {
			mViewHolder.vipTipLayout.setVisibility(View.VISIBLE);
			mViewHolder.titleView.setText("会员优选");
		} else if (mType == TYPE_CLASSES) {
			mViewHolder.vipTipLayout.setVisibility(View.GONE);
			mViewHolder.titleView.setText("频道电影");
		} else if (mType == TYPE_ACTORS) {
			mViewHolder.vipTipLayout.setVisibility(View.GONE);
			mViewHolder.titleView.setText("演员电影");
		} else if (mType == TYPE_ORDER) {
			mViewHolder.vipTipLayout.setVisibility(View.GONE);
			mViewHolder.titleView.setText("播放排行榜");
		}

		// Runs after the type switch so an actor name can overwrite the title just chosen.
		handleSearchActor();

		// Only non-empty values are passed on. An absent or empty typeId or orderBy leaves the
		// fragment's selection untouched.
		String cateId = mBaseParams.get("typeId");
		String orderBy = mBaseParams.get("orderBy");

		if (!TextUtils.isEmpty(cateId)) {
			mFragmentFilter.setSelectedCategory(cateId);
		}
		if (!TextUtils.isEmpty(orderBy)) {
			mFragmentFilter.setSelectedOrderBy(orderBy);
		}
	}

	private void handleSearchActor() {
		// Both the flag and a non-empty searchActor value are needed. Otherwise the type-based
		// title stays.
		boolean isSetTitle = getIntent().getBooleanExtra("isSetTitle", false);
		if (!isSetTitle) {
			return;
		}
		if (mBaseParams != null) {
			String tag = mBaseParams.get("searchActor");
			if (!TextUtils.isEmpty(tag)) {
				mViewHolder.titleView.setText(tag);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button, found by the same id in ViewHolder, is registered with this
		// listener.
		if (v.getId() == R.id.b2) {
			finish();
		}
	}

	/**
	 * Looks up the header views once from the activity's layout. A field stays null if its id is
	 * not in that layout.
	 */
	static class ViewHolder {
		LinearLayout	backButton;
		FrameLayout		fragmentContainer;
		TextView		titleView;
		VipTipLayout vipTipLayout;

		ViewHolder(BaseFragmentActivity activity) {
			backButton = (LinearLayout) activity.findViewById(R.id.b2);
			fragmentContainer = (FrameLayout) activity.findViewById(R.id.s2);
			titleView = (TextView) activity.findViewById(R.id.d7);
			vipTipLayout = (VipTipLayout) activity.findViewById(R.id.x3);
		}
	}
}
