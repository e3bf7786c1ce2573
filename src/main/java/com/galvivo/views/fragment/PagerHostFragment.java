package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tabbed host of fragment pages: its layout holds a ViewPager and a PagerTitleScroller; each
 * page is an IPagerFragment named by its PagerTag, and its title is a T made for that tag.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment
        implements ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {

    /** The pager views of the layout. */
    public static class ViewHolder {
        public ViewPager viewPager;
        public PagerTitleScroller titleScroller;
        public HorizontalScrollView scrollView;
        /** The title strip. */
        public View titleLayout;

        ViewHolder(View view) {
            viewPager = findView(view, ViewPager.class);
            titleScroller = findView(view, PagerTitleScroller.class);
            if (titleScroller != null && titleScroller.getParent() instanceof HorizontalScrollView) {
                scrollView = (HorizontalScrollView) titleScroller.getParent();
            }
            titleLayout = scrollView != null ? scrollView : titleScroller;
        }
    }

    protected ViewHolder mViewHolder;
    protected List<IPagerFragment> mTabFragments = new ArrayList<>();
    protected List<T> mTitleViews = new ArrayList<>();
    private FragmentAdapter mAdapter;

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mAdapter = new FragmentAdapter();
        mViewHolder.viewPager.setAdapter(mAdapter);
        mViewHolder.viewPager.addOnPageChangeListener(this);
        mViewHolder.viewPager.addOnPageChangeListener(mViewHolder.titleScroller);
        mViewHolder.titleScroller.setOnIndexDrawListener(this);
        initFragment();
    }

    /** Sets up the host once its pager is in place. */
    protected abstract void initFragment();

    /** The pages shown. */
    public List<IPagerFragment> getTabFragments() {
        return mTabFragments;
    }

    /** Shows these pages, with a title for each. */
    public void notifyDataSetChanged(List<? extends IPagerFragment> fragments) {
        mTabFragments = new ArrayList<>(fragments);
        mTitleViews = new ArrayList<>();
        for (IPagerFragment fragment : mTabFragments) {
            T titleView = getTitleView(fragment.getFragmentTag(), fragment);
            titleView.setOnClickListener(v -> selectFragment(titleView.getPagerTag()));
            mTitleViews.add(titleView);
        }
        mAdapter.notifyDataSetChanged();
        mViewHolder.titleScroller.setTitleViews(mTitleViews, mViewHolder.viewPager.getCurrentItem());
    }

    /** The title of a page: by default a T showing the page's tag. */
    protected T getTitleView(PagerTag pagerTag, Object ex) {
        T titleView = PagerTitleView.newTitleView(this, PagerHostFragment.class, getContext());
        titleView.setPagerTag(pagerTag);
        return titleView;
    }

    /** Shows the page named by this tag. */
    public void selectFragment(PagerTag pagerTag) {
        for (int i = 0; i < mTabFragments.size(); i++) {
            if (pagerTag != null && pagerTag == mTabFragments.get(i).getFragmentTag()) {
                mViewHolder.viewPager.setCurrentItem(i, isSmoothScroll());
                return;
            }
        }
    }

    /** The page shown, or null when there is none. */
    public Fragment getCurrentFragment() {
        int index = mViewHolder.viewPager.getCurrentItem();
        return index < mTabFragments.size() ? (Fragment) mTabFragments.get(index) : null;
    }

    /** Whether switching pages scrolls smoothly. */
    protected boolean isSmoothScroll() {
        return true;
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int scrollState) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        FragmentAdapter() {
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return (Fragment) mTabFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTabFragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The pages are made anew on each change of the list.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /** The first view of this type in the tree under view, or null. */
    static <V extends View> V findView(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
