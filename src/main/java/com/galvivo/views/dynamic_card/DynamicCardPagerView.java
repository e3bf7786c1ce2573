/*
 * Wraps one PagerCardView, a feed dynamic card with its own layout, as a single page of the
 * dynamic card pager. initView adds the card to the page's container, setPagerTag binds the tag's
 * object to the card, and onRefresh passes straight through. The card must therefore exist, with
 * initView already run, before either of those is called.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

public class DynamicCardPagerView extends PagerLayout implements IRefreshInterface {
    private ViewHolder viewHolder;
    private PagerCardView cardView;

    public DynamicCardPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicCardPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardPagerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.L3;
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        cardView = new PagerCardView(getContext());
        viewHolder.container.addView(cardView);

        // Turns off child and padding clipping on this view and the ViewGroups under it, so card
        // content drawn past a parent's bounds stays visible.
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
    public void onRefresh() {
        cardView.onRefresh();
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        // The tag's obj, which DynamicCardHostView sets to the topic bean, is wrapped as the
        // card's item data.
        cardView.bindData(new CardItemData(tag.obj));
    }

    public class PagerCardView extends FeedIndexDynamicCardImpl {
        public PagerCardView(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.A0;
        }

        @Override
        protected void setMoreStyle(boolean landscape) {
        }
    }

    static class ViewHolder {
        LinearLayout container;

        public ViewHolder(View itemView) {
            container = itemView.findViewById(R.id.i2);
        }
    }
}
