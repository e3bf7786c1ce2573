/*
 * Tab title that shows a tab name and a person count, both taken from the PagerTag that
 * FragmentInviteHost sets, and recolours both texts when the tab's selection changes.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/**
 * 类描述：邀请界面，tab title
 */
public class InviteTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;

    public InviteTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.C2;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public float getMeasureWidthPercent() {
        return 0.5f;
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag tag) {
        // isSelected is a boxed Boolean, so a null value would throw on unboxing. Both texts share
        // the same colour in each state.
        if (isSelected) {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.d));
            mViewHolder.countText.setTextColor(getResources().getColor(R.color.d));
        } else {
            mViewHolder.countText.setTextColor(getResources().getColor(R.color.j));
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.j));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.titleText.setText(tag.name);
        // Requires tag.obj to be a String array whose second entry is a decimal int. For example,
        // "12" is parsed to 12, formatted by StringUtils.formatCount, and followed by 人.
        int personTotal = Integer.parseInt(((String[])tag.obj)[1]);
        mViewHolder.countText.setText(StringUtils.formatCount(personTotal) + "人");
    }

    static class ViewHolder {
        TextView titleText;
        TextView countText;

        ViewHolder(View view) {
            titleText = view.findViewById(R.id.k6);
            countText = view.findViewById(R.id.J5);
        }
    }
}
