/*
 * Adapts a BaseListLayout to the pager page contract. The page's view is the list layout itself,
 * and its tag is whatever setPagerTag last stored. Visibility hints are ignored unless a subclass
 * overrides setUserVisibleHint.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseListLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A card list page of a PagerHostLayout: it loads page after page from its subclass (see
 * BaseListLayout).
 */
public abstract class PagerListLayout extends BaseListLayout implements IPagerLayout {

    /**
     * Null until setPagerTag runs; getLayoutTag returns it unchanged.
     */
    protected PagerTag mPagerTag;

    public PagerListLayout(Context context) {
        super(context);
    }

    public PagerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getLayout() {
        // The list layout itself is the page view.
        return this;
    }

    @Override
    public PagerTag getLayoutTag() {
        return mPagerTag;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    /**
     * Empty on purpose; subclasses override it to react when the page is shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
