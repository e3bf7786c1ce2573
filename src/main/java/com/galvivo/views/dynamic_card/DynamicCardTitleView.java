/*
 * Renders one tab title in the dynamic card strip. onSetPagerTag shows the tag's name, and
 * onPageSelected restyles the text whenever the selection changes, using the TextView found in
 * initView.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class DynamicCardTitleView extends PagerTitleView {
    private ViewHolder mViewHolder;

    public DynamicCardTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.B0;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);

        // Clipping is turned off down the tree so the title text, scaled back to full size when
        // selected, is not cut at parent edges.
        ViewUtils.traverseViews(this, view -> disableClipChildren(view));
    }

    private static void disableClipChildren(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            vg.setClipChildren(false);
            vg.setClipToPadding(false);
        }
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag tag) {
        // Selected titles get colour d at full scale, and others get colour l at 0.875, so 16sp
        // text reads as 14sp. A null isSelected throws on unboxing.
        if (isSelected) {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.d));
            mViewHolder.titleText.setScaleX(1.0f);
            mViewHolder.titleText.setScaleY(1.0f);
        } else {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.l));
            mViewHolder.titleText.setScaleX(0.875f);
            mViewHolder.titleText.setScaleY(0.875f);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.titleText.setText(tag.name);
    }

    static class ViewHolder {
        TextView titleText;

        public ViewHolder(View itemView) {
            titleText = itemView.findViewById(R.id.k6);
        }
    }
}
