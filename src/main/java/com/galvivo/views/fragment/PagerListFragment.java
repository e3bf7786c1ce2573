package com.galvivo.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;

/**
 * A card list page of a pager: it loads page after page from its subclass (see BaseListFragment).
 * Its root view is kept while the fragment lives, so a page that comes back keeps its list.
 */
public abstract class PagerListFragment extends BaseListFragment implements IPagerFragment {

    protected PagerTag mPagerTag;
    /** The kept root view. */
    protected View mView;

    /** By default the plain list: a RecyclerView (g4) in a SwipeRefreshLayout (U2) in a StatefulLayout (j3). */
    @Override
    protected int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    @Override
    public PagerTag getFragmentTag() {
        return mPagerTag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    protected void initView() {
        // A kept view is already set up.
        if (mListHelper == null) {
            super.initView();
        }
    }

    @Override
    public void doInitialize() {
        initFragment();
    }

    /** Sets up the page once its list is in place. */
    public void initFragment() {
    }
}
