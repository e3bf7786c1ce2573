/*
 * Keeps the PagerTag a pager host hands in and returns it as the fragment tag; initView is left
 * empty for subclasses to fill.
 */
package com.galvivo.views.fragment;

import com.galvivo.base.BaseFragment;

/**
 * A plain fragment page of a pager.
 */
public abstract class PagerFragment extends BaseFragment implements IPagerFragment {

    protected PagerTag mPagerTag;

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    @Override
    public PagerTag getFragmentTag() {
        return mPagerTag;
    }

    @Override
    protected void initView() {
    }
}
