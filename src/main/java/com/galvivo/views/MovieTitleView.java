/*
 * Tab title for a pager strip whose width is a fraction of the pager's width, whose text color
 * blends between grey and red as the pager scrolls, and whose text comes from a PagerTag with an
 * optional count or badge. initView binds the ViewHolder that onSetPagerTag and onScrolling later
 * write to.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.config.ConfigAppBaseV2;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class MovieTitleView extends PagerTitleView {

    private boolean mLastItemFlag = false;

    static class ViewHolder {
        TextView title;
        View badge;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(com.galvivo.bird.R.id.d7);
            badge = (View) view.findViewById(com.galvivo.bird.R.id.e1);
        }
    }

    private ViewHolder mViewHolder;

    public MovieTitleView(Context context) {
        super(context);
    }

    private boolean isChatEnable() {
        // Chat counts as enabled only when the config flag is on and an IChatProvider is
        // registered.
        return ConfigAppBaseV2.read().isChatEnable() &&
                ComponentManager.getInstance().getProvider(IChatProvider.class) != null;
    }

    @Override
    protected int getLayoutId() {
        return com.galvivo.bird.R.layout.a3;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires this view to sit two levels below the pager view; e.g. a 1080 px pager gives
        // 432 px per title, or 360 px when chat is enabled.
        View pager = (View) getParent().getParent();
        int pagerWidth = pager.getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (pagerWidth / 2.5f), MeasureSpec.EXACTLY);
        if (isChatEnable()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(pagerWidth / 3, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageSelected(Boolean index, PagerTag tag) {
        // Selection is mapped to the scroll ends: 1 when selected, 0 otherwise.
        if (index) {
            onScrolling(1);
        } else {
            onScrolling(0);
        }
    }

    @Override
    public void onScrolling(float scroll) {
        super.onScrolling(scroll);
        // The blend ratio passed to mixColors is 1 - scroll.
        int color = PagerTitleView.mixColors(0xff999999, 0xffE9463C, 1 - scroll);
        mViewHolder.title.setTextColor(color);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        try {
            if (tag.obj != null) {
                if (tag.obj instanceof Integer) {
                    // A count of 0 shows the bare name; any other count is appended after a space
                    // in StringUtils' format.
                    if ((int)tag.obj == 0) {
                        mViewHolder.title.setText(tag.name);
                    } else {
                        mViewHolder.title.setText(tag.name + " " + StringUtils.formatCount((int) (tag.obj)));
                    }
                } else if (tag.obj instanceof Boolean) {
                    mViewHolder.title.setText(tag.name);
                    if ((boolean) tag.obj) {
                        mViewHolder.badge.setVisibility(VISIBLE);
                    } else {
                        // INVISIBLE hides the badge but keeps its layout space.
                        mViewHolder.badge.setVisibility(INVISIBLE);
                    }
                }
            } else {
                mViewHolder.title.setText(tag.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
