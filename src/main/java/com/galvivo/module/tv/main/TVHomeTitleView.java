/*
 * Draws one tab title in the TV home pager and handles its D-pad input. Page selection bolds the
 * title and shows the indicator, and focus changes also toggle the indicator. Scroll progress
 * scales the title and blends its colour. Center on a selected title opens the movie filter screen
 * for the tab's HomePageData, while left and right ask the shared TVMovieHostFragment to move the
 * selection from this tab.
 */
package com.galvivo.module.tv.main;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.home.HomePageData;
import com.galvivo.module.tv.filter.TVMovieFilterActivity;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import org.jetbrains.annotations.NotNull;

public class TVHomeTitleView extends PagerTitleView {

    public TVHomeTitleView(Context context) {
        super(context);
    }

    private TVMovieHostFragment mHostFragment;

    public PagerTag mPagerTag;
    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    /**
     * Opaque ARGB colours used as the two ends of the scroll colour blend.
     */
    private int mSelectColor = 0xfffe7000;
    private int mUnselectColor = 0xffffffff;

    private float mProgress = 1.0f;
    private boolean isTitleSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.b4;
    }

    @Override
    protected void initView() {
        // The holder is created here; onPageSelected, onScrolling and onSetPagerTag all use it, so
        // they rely on initView having run.
        mViewHolder = new ViewHolder(this);

        // Focusable but neither clickable nor touch-focusable, so the title is driven by D-pad
        // focus and key events rather than taps.
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(false);

        setOnFocusChangeListener((v1, hasFocus) -> {
            onFocusPageSelected(hasFocus);
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // A center press on an unselected title returns false so the event can propagate. On a
            // selected title the press is consumed even when the tag holds no HomePageData.
            // mPagerTag must already be set through onSetPagerTag.
            if (isSelected()) {
                Object obj = mPagerTag.obj;
                if (obj instanceof HomePageData) {
                    HomePageData tag = (HomePageData) obj;
                    int filterId = -1;
                    if (tag.value != null) {
                        // A null value maps to -1; a non-numeric value makes parseInt throw
                        // NumberFormatException.
                        filterId = Integer.parseInt(tag.value);
                    }
                    TVMovieFilterActivity.start(getContext(), filterId);
                }
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Uses the static host instance, not the one given to setHostFragment. The key is
            // consumed, so the framework's own arrow-key focus movement is not applied.
            TVMovieHostFragment.getInstance().selectFragmentLeft(mPagerTag);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            TVMovieHostFragment.getInstance().selectFragmentRight(mPagerTag);
            return true;
        }
        return false;
    }


    private void onFocusPageSelected(boolean hasFocus) {
        // Focus and page selection both set this visibility, so whichever happens last wins.
        mViewHolder.indicator.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag pagerTag) {
        this.isTitleSelected = isSelected;
        mViewHolder.titleView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mViewHolder.indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onScrolling(float newProgress) {
        this.mProgress = newProgress;
        // Scale runs from 1.0 at progress 0 to 1.5 at progress 1. At 0.5 the title is 1.25 times
        // its size and the blend weight passed to mixColors is 0.5.
        mViewHolder.titleView.setScaleX(1.0f + 0.5f * newProgress);
        mViewHolder.titleView.setScaleY(1.0f + 0.5f * newProgress);
        //滑动时切换至选中时的颜色
        mViewHolder.titleView.setTextColor(PagerTitleView.mixColors(mUnselectColor, mSelectColor, 1 - newProgress));
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        // Kept for onKeyDown, which reads its obj and passes the tag to the host fragment.
        this.mPagerTag = pagerTag;
        mViewHolder.titleView.setText(pagerTag.name);
    }

    /**
     * Caches the title text and indicator views, looked up once from the inflated layout.
     */
    static class ViewHolder {
        TextView titleView;
        View indicator;

        ViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.d7);
            indicator = itemView.findViewById(R.id.I5);
        }
    }

    public void setHostFragment(@NotNull TVMovieHostFragment hostFragment) {
        this.mHostFragment = hostFragment;
    }

    public void setLastItemFlag(boolean mLastItemFlag) {
        this.mLastItemFlag = mLastItemFlag;
    }
}
