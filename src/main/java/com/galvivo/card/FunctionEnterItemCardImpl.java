/*
 * Shows a function entry backed by a HomeTabs item: its name, its description and an icon chosen
 * by tab type. A tap with type "tv" opens the TV live screen. Any other type asks TabHelper to
 * build a fragment from the tab's type, value and extra, then opens CommonFragmentActivity with
 * that fragment's class and arguments.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.tv.live.TVLiveActivity;
import com.galvivo.net.data.HomeTabs;

/**
 * 功能入口 Item
 */
public class FunctionEnterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;

        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.l1);
            titleView = (TextView) view.findViewById(R.id.k6);
            subtitleView = (TextView) view.findViewById(R.id.o5);
        }
    }

    private ViewHolder viewHolder;
    /**
     * Set by bindData and read by onClick on each tap.
     */
    private HomeTabs tabs;

    public FunctionEnterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z2;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any type other than "tv" goes through TabHelper. A fragment is created and its class and
        // arguments are passed to CommonFragmentActivity.
        if(TextUtils.equals("tv", tabs.getType())) { // 跳转到电视
            TVLiveActivity.start(getContext());
        } else {
            try {
                BaseFragment fragment = TabHelper.createFragment(tabs.getType(), tabs.getValue(), tabs.getExtra());
                CommonFragmentActivity.start(getContext(), fragment.getClass(), fragment.getArguments());
            } catch (Exception e) {
                // Any exception from building the fragment or starting the activity is printed,
                // and the tap then does nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindData(CardItemData data) {
        // onClick uses the tabs stored here, so what a tap opens follows the latest binding.
        tabs = (HomeTabs) data.getData();
        viewHolder.titleView.setText(tabs.getName());
        viewHolder.subtitleView.setText(tabs.getDescription());
        // The icon is chosen by tab type through TabHelper's checked-icon lookup.
        viewHolder.iconView.setImageResource(TabHelper.getCheckedIconRes(tabs.getType()));
    }
}
