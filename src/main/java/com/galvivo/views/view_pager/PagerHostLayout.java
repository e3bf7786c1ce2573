/*
 * Builds a tabbed view from the subclass's layout. The constructor inflates it, finds the first
 * ViewPager and the first PagerTitleScroller in it, and gives the pager an adapter over mTabViews.
 * It registers both this and the scroller as page listeners, and makes this the indicator drawer.
 * notifyDataSetChanged swaps in a new page list, builds one title per page through getTitleView,
 * and refreshes the adapter and the title row. Tapping a title selects the page whose tag is the
 * same object. Subclasses draw the indicator and react to scrolling by overriding the empty
 * callbacks.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tabbed view whose pages are views: its layout holds a ViewPager and a PagerTitleScroller inside
 * a HorizontalScrollView; each page is an IPagerLayout named by its PagerTag, and its title is a T
 * made for that tag. The page shown is told it is visible.
 */
public abstract class PagerHostLayout<T extends PagerTitleView> extends FrameLayout
        implements ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {

    /** The pager views of the layout. */
    public static class ViewHolder {
        public ViewPager viewPager;
        public HorizontalScrollView scrollView;
        /** The title strip. */
        public View titleLayout;

        ViewHolder(ViewPager viewPager, PagerTitleScroller scroller) {
            this.viewPager = viewPager;
            if (scroller.getParent() instanceof HorizontalScrollView) {
                scrollView = (HorizontalScrollView) scroller.getParent();
            }
            // titleLayout is the scroll view when the scroller's direct parent is a
            // HorizontalScrollView; otherwise it is the scroller itself.
            titleLayout = scrollView != null ? scrollView : scroller;
        }
    }

    /** One dp in pixels. */
    protected int DP = DensityUtil.dpToPx(1.0f);

    protected ViewHolder mViewHolder;
    protected PagerTitleScroller mPagerTitleScroller;
    public List<IPagerLayout> mTabViews = new ArrayList<>();
    protected List<T> mTitleViews = new ArrayList<>();
    private final LayoutAdapter mAdapter = new LayoutAdapter();

    public PagerHostLayout(Context context) {
        this(context, null);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain a ViewPager and a PagerTitleScroller, because the lines
        // below use both of them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mPagerTitleScroller = findView(this, PagerTitleScroller.class);
        mViewHolder = new ViewHolder(findView(this, ViewPager.class), mPagerTitleScroller);
        mViewHolder.viewPager.setAdapter(mAdapter);
        mViewHolder.viewPager.addOnPageChangeListener(this);
        // Because this is added first, the pager notifies this before the scroller on each page
        // event.
        mViewHolder.viewPager.addOnPageChangeListener(mPagerTitleScroller);
        mPagerTitleScroller.setOnIndexDrawListener(this);
        // This runs inside the superclass constructor, so the subclass's own field initializers
        // have not yet run when initLayout is called.
        initLayout();
    }

    public abstract int getLayoutId();

    /** Sets up the view once its pager is in place. */
    protected abstract void initLayout();

    /** Shows these pages, with a title for each. */
    public void notifyDataSetChanged(List<IPagerLayout> layouts) {
        // The caller's list is kept as it is, so the adapter and onPageSelected see later changes
        // the caller makes to it.
        mTabViews = layouts;
        mTitleViews = new ArrayList<>();
        for (IPagerLayout layout : layouts) {
            T titleView = getTitleView(layout.getLayoutTag(), layout);
            // The tap looks up the title's tag among the pages, so it selects the page whose tag
            // is that same object.
            titleView.setOnClickListener(v -> selectFragment(titleView.getPagerTag()));
            mTitleViews.add(titleView);
        }
        // The adapter's getItemPosition lets the pager drop views no longer in the list and move
        // the ones that stay.
        mAdapter.notifyDataSetChanged();
        mPagerTitleScroller.setTitleViews(mTitleViews, mViewHolder.viewPager.getCurrentItem());
        if (!layouts.isEmpty()) {
            // Each page gets its visibility hint straight away, without waiting for a page change.
            // An empty list has no page to mark.
            onPageSelected(mViewHolder.viewPager.getCurrentItem());
        }
    }

    /** The title of a page: by default a T showing the page's tag. */
    protected T getTitleView(PagerTag pagerTag, Object ex) {
        // By default the title class comes by reflection from the type argument of the class that
        // directly extends PagerHostLayout. That argument must be a concrete class with a
        // (Context) constructor. ex is unused here.
        T titleView = PagerTitleView.newTitleView(this, PagerHostLayout.class, getContext());
        titleView.setPagerTag(pagerTag);
        return titleView;
    }

    /** Shows the page named by this tag. */
    public void selectFragment(PagerTag pagerTag) {
        selectFragment(pagerTag, true);
    }

    public void selectFragment(PagerTag pagerTag, boolean smoothScroll) {
        for (int i = 0; i < mTabViews.size(); i++) {
            // Tags are compared by identity, not equals. A null tag, or one not held by any page,
            // leaves the current page as it is.
            if (pagerTag != null && pagerTag == mTabViews.get(i).getLayoutTag()) {
                mViewHolder.viewPager.setCurrentItem(i, smoothScroll);
                return;
            }
        }
    }

    /** Where the titles start within the scrolling title strip. */
    protected int getScrollerOffset() {
        // This is the scroller's left edge inside its parent, which is the scroll view when there
        // is one.
        return mPagerTitleScroller.getLeft();
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int scrollState) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabViews.size(); i++) {
            // When position is in range, exactly one page is told it is visible and the rest are
            // told they are hidden.
            mTabViews.get(i).setUserVisibleHint(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class LayoutAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page view may still be attached to a container from an earlier round. It is
            // detached first, because addView rejects a child that already has a parent.
            View view = mTabViews.get(position).getLayout();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object handed to the pager is the view itself, so identity is enough to
            // match them.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Positions are matched by view identity. POSITION_NONE makes the pager destroy a view
            // that has left the list.
            for (int i = 0; i < mTabViews.size(); i++) {
                if (mTabViews.get(i).getLayout() == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }

    /** The first view of this type in the tree under view, or null. */
    private static <V extends View> V findView(View view, Class<V> type) {
        // The search is depth-first and checks the root before its children, so the first match in
        // layout order wins.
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
