/*
 * Displays one filter tag as an icon and title that act as a single-choice option among sibling
 * items in the same parent. bindTag styles the item from the tag's type and restores its selection
 * from the bean. A click clears every sibling FilterItemViewHolder, selects this one and reports
 * the tag to the OnSelectedListener. Selection state lives in the bean through setViewSelected, so
 * bindTag must run before any click or selection call.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RoundFrameLayout;

public class FilterItemViewHolder extends BaseLayout implements View.OnClickListener {
    private ConfigIndexModels.TagListBean tagBean;
    private TextView titleView;
    private ImageView iconView;
    private View overlayView;
    private RoundFrameLayout frameView;

    public FilterItemViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.o1;
    }

    @Override
    protected void initView(View rootView) {
        titleView = rootView.findViewById(R.id.k6);
        iconView = rootView.findViewById(R.id.c1);
        frameView = rootView.findViewById(R.id.I);
        overlayView = rootView.findViewById(R.id.D7);

        setOnClickListener(this);
    }

    public void bindTag(ConfigIndexModels.TagListBean tag) {
        this.tagBean = tag;

        titleView.setText(tag.getName());
        // Type 0 gets 30dp corners, an enabled overlay and a placeholder image while loading; any
        // other type gets 4dp corners, a disabled overlay and no placeholder.
        if (tagBean.getType() == 0) {
            frameView.roundHelper.setRadii(30 * DP, 30 * DP, 30 * DP, 30 * DP);
            overlayView.setEnabled(true);
            BirdImageLoader.loadImageWithPlaceholder(iconView, tag.getImageUrl(), R.mipmap.H);
        } else {
            frameView.roundHelper.setRadii(4 * DP, 4 * DP, 4 * DP, 4 * DP);
            overlayView.setEnabled(false);
            BirdImageLoader.loadImage(iconView, tag.getImageUrl());
        }

        setViewSelected(tagBean.isSelected());
    }

    @Override
    public void onClick(View v) {
        // Negative types cannot be selected: the click is ignored and the listener is not called.
        if (tagBean.getType() < 0) return;

        // This item is among the children, so its own bean is cleared too. The next line then
        // flips false to true, which means a click always selects and never deselects. The parent
        // must be a ViewGroup for the cast to succeed.
        for (int i = 0; i < ((ViewGroup) getParent()).getChildCount(); i++) {
            View child = ((ViewGroup) getParent()).getChildAt(i);
            if (child instanceof FilterItemViewHolder) {
                ((FilterItemViewHolder) child).setViewSelected(false);
            }
        }
        setViewSelected(!tagBean.isSelected());

        // The listener is told after the visual change, with the same bean whose selected flag is
        // now true.
        if (selectedListener != null) {
            selectedListener.onSelected(tagBean);
        }
    }

    private OnSelectedListener selectedListener;
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }
    /**
     * Writes the flag into the bean as well as the views, so a later bindTag with that bean shows
     * the same state. The title colour is d when selected and j otherwise.
     */
    public void setViewSelected(boolean isSelected) {
        tagBean.setSelected(isSelected);
        iconView.setSelected(isSelected);
        overlayView.setSelected(isSelected);
        titleView.setSelected(isSelected);
        titleView.setTextColor(getColor(isSelected ? R.color.d : R.color.j));
    }

    public interface OnSelectedListener {
        void onSelected(ConfigIndexModels.TagListBean tagBean);
    }
}
