/*
 * Draws one tab title in the episode strip, with the tab's name as its text. Its color switches
 * between two resource colors as its page is selected or deselected.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class EpisodeTitleView extends PagerTitleView {
    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    public EpisodeTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.K0;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag pagerTag) {
        if (selected)
        {
            mViewHolder.titleView.setTextColor(getResources().getColor(R.color.d));
        }
        else
        {
            mViewHolder.titleView.setTextColor(getResources().getColor(R.color.j));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleView.setText(pagerTag.name);
    }

    static class ViewHolder
    {
        TextView titleView;

        ViewHolder(View v)
        {
            titleView = v.findViewById(R.id.d7);
        }
    }

    /**
     * Only true changes the layout, by adding DP * 43 of right padding. False records the flag and
     * leaves the padding as it was.
     */
    public void setLastItemFlag(boolean flag)
    {
        mLastItemFlag = flag;

        if (mLastItemFlag)
        {
            mViewHolder.titleView.setPadding(0, 0, DP * 43, 0);
        }
    }
}
