/*
 * Gives a pager page its view and its tag. getLayout hands back the layout object itself, and
 * getLayoutTag returns whatever setPagerTag last stored. It keeps no other pager state, and it
 * ignores visibility hints.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;

/**
 * A plain view page of a pager; by default its layout is an empty frame.
 */
public abstract class PagerLayout extends BaseLayout implements IPagerLayout {

    /**
     * Null until setPagerTag is called; the same object is then returned as-is by getLayoutTag.
     */
    protected PagerTag mPagerTag;

    public PagerLayout(Context context) {
        super(context);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Layout resource used when no subclass overrides this.
        return R.layout.pager_layout;
    }

    @Override
    public View getLayout() {
        // The page is the view itself, so a pager can add this object directly.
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
     * Intentionally empty, so visibility hints have no effect unless a subclass overrides this.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
