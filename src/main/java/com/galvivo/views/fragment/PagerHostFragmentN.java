package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tabbed host whose pages are given as PageData: each page's fragment is made from its class
 * when the page is first shown, and gets the page's PagerTag; its title is a T made for that tag.
 */
public abstract class PagerHostFragmentN<T extends PagerTitleView> extends BaseFragment
        implements ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {

    protected PagerHostFragment.ViewHolder mViewHolder;
    protected List<PageData> mTabFragments = new ArrayList<>();
    public List<T> mTitleViews = new ArrayList<>();
    protected PageAdapter mAdapter;

    @Override
    protected void initView() {
        mViewHolder = new PagerHostFragment.ViewHolder(getCurrentView());
        mAdapter = new PageAdapter();
        mViewHolder.viewPager.setAdapter(mAdapter);
        mViewHolder.viewPager.addOnPageChangeListener(this);
        mViewHolder.viewPager.addOnPageChangeListener(mViewHolder.titleScroller);
        mViewHolder.titleScroller.setOnIndexDrawListener(this);
        initFragment();
    }

    /** Sets up the host once its pager is in place. */
    protected abstract void initFragment();

    /** Shows these pages, with a title for each. */
    public void notifyDataSetChanged(List<PageData> pages) {
        mTabFragments = pages;
        mTitleViews = new ArrayList<>();
        for (PageData page : pages) {
            T titleView = getTitleView(page.pagerTag, page);
            titleView.setOnClickListener(v -> onTabClick(titleView));
            mTitleViews.add(titleView);
        }
        mAdapter.notifyDataSetChanged();
        mViewHolder.titleScroller.setTitleViews(mTitleViews, mViewHolder.viewPager.getCurrentItem());
    }

    /** The title of a page: by default a T showing the page's tag. */
    protected T getTitleView(PagerTag pagerTag, Object ex) {
        T titleView = PagerTitleView.newTitleView(this, PagerHostFragmentN.class, getContext());
        titleView.setPagerTag(pagerTag);
        return titleView;
    }

    /** A title was tapped: its page is shown. */
    protected void onTabClick(T tab) {
        selectFragment(tab.getPagerTag());
    }

    /** Shows the page named by this tag. */
    public void selectFragment(PagerTag pagerTag) {
        for (int i = 0; i < mTabFragments.size(); i++) {
            if (pagerTag != null && pagerTag == mTabFragments.get(i).pagerTag) {
                mViewHolder.viewPager.setCurrentItem(i, isSmoothScroll());
                mTitleViews.get(i).requestFocus();
                return;
            }
        }
    }

    /** Whether a page switch scrolls to the page or jumps to it. */
    protected boolean isSmoothScroll() {
        return true;
    }

    /** The page shown, or null when there is none. */
    public PageData getCurrentFragment() {
        int index = mViewHolder.viewPager.getCurrentItem();
        return index < mTabFragments.size() ? mTabFragments.get(index) : null;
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

    /** Makes each page's fragment from its PageData and keeps the ones shown. */
    public class PageAdapter extends FragmentStatePagerAdapter {

        private final SparseArray<Fragment> mShown = new SparseArray<>();

        PageAdapter() {
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            PageData page = mTabFragments.get(position);
            try {
                Fragment fragment = page.fragmentClass.newInstance();
                if (fragment instanceof IPagerFragment) {
                    ((IPagerFragment) fragment).setPagerTag(page.pagerTag);
                }
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + page.fragmentClass, e);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof IPagerFragment) {
                ((IPagerFragment) fragment).setPagerTag(mTabFragments.get(position).pagerTag);
            }
            mShown.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mShown.remove(position);
            super.destroyItem(container, position, object);
        }

        /** The fragment of the page at this position while it is made, else null. */
        public Fragment getFragmentByPosition(int position) {
            return mShown.get(position);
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
}
