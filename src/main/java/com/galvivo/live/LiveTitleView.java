/*
 * Draws one tab title for the pager: the tab's name in a text view, bold while the tab is
 * selected. While pages scroll, the text grows with the scroll progress. The view holder is built
 * in initView and must exist before a tag is set or any progress arrives.
 */
package com.galvivo.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class LiveTitleView extends PagerTitleView {

    static class ViewHolder {

        TextView titleText;

        ViewHolder(View view) {
            titleText = view.findViewById(R.id.tv_title);
        }

    }

    private ViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.live_title_view;
    }

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleText.setText(pagerTag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag pagerTag) {
        // Selection only swaps the typeface; size and color are set in onScrolling.
        mViewHolder.titleText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private boolean mLastItemFlag = false;

    @Override
    public void onScrolling(float progress) {
        super.onScrolling(progress);
        // 实现思路，调整View的大小，同时调整字体颜色
        float initValue = 1F;
        float maxHeightValue = 0.6F;
        // Scale runs from 1.0 at progress 0 to 1.6 at progress 1. At progress 0.5 it is 1 + 0.5 ×
        // 0.6 = 1.3 on both axes.
        mViewHolder.titleText.setScaleX(initValue + progress * maxHeightValue);
        mViewHolder.titleText.setScaleY(initValue + progress * maxHeightValue);
        // The blend weight falls as progress rises: 1 at progress 0 and 0 at progress 1.
        mViewHolder.titleText.setTextColor(mixColors(Color.BLACK, Color.BLACK, 1 - progress));
        if (getPagerTag() != null) {
            DLog.d("LiveTitleView " + getPagerTag().name + " progress=" + progress);
        }
    }
}
