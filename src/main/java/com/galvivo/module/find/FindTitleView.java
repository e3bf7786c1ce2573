/*
 * Shows one tab title in the Find pager. It binds a text view from its layout, puts the tag's name
 * in it, and changes the title colour as the pager scrolls.
 */
package com.galvivo.module.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FindTitleView extends PagerTitleView {

    static class ViewHolder {
        TextView titleView;

        ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.d7);
        }
    }

    private boolean mLastItemFlag = false;

    private ViewHolder mViewHolder;

    public FindTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x1;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isSel, PagerTag pagerTag) {

    }

    /**
     * After super has handled the scroll, the weight passed to the inherited mixColors is 1 -
     * percent, so it runs from 1.0 at percent 0 to 0.0 at percent 1.
     */
    @Override
    public void onScrolling(float percent) {
        super.onScrolling(percent);
        mViewHolder.titleView.setTextColor(mixColors(0, 0xFFFFFF, 1.0F - percent));
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleView.setText(pagerTag.name);
    }

    @Override
    public float getMeasureWidthPercent() {
        return 0.25f;
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        mLastItemFlag = lastItemFlag;
    }

}
