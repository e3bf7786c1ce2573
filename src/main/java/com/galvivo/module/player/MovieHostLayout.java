/*
 * Hosts the player's pager tabs and keeps the "comment" and "chat" tab titles updated through the
 * PagerTag stored on each title view. Counts and status are written into the tag's obj and handed
 * back to the title view. While the tab indicator is drawn, this layout passes the scroller state
 * to a PagerIndexHelper and receives bounds back as its OnCovertCallback, then draws a short
 * slanted stroke there.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.fragment.PagerTitleScroller;

public class MovieHostLayout extends PagerHostLayout<MovieTitleView>
        implements PagerIndexHelper.OnCovertCallback {

    private Paint mIndexPaint;
    private PagerIndexHelper mIndexHelper;

    public MovieHostLayout(Context context) {
        super(context);
    }

    public MovieHostLayout(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public MovieHostLayout(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.V2;
    }

    @Override
    protected void initLayout() {
        // Keeps two pages on each side of the current one alive, so switching between neighbouring
        // tabs does not recreate them.
        mViewHolder.viewPager.setOffscreenPageLimit(2);
        mIndexHelper = new PagerIndexHelper();
    }

    public void setHostTitleVisible(boolean visible) {
        mViewHolder.titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first title view whose tag is the string "comment", or null when there is none.
     */
    private PagerTitleView findCommentTitleView() {
        for (int index = 0; index < mTitleViews.size(); index++) {
            MovieTitleView titleView = mTitleViews.get(index);
            Object tag = titleView.getPagerTag().tag;
            if (tag instanceof String
                    && TextUtils.equals((String) tag, "comment")) {
                return titleView;
            }
        }
        return null;
    }

    private PagerTitleView findChatTitleView() {
        for (int index = 0; index < mTitleViews.size(); index++) {
            MovieTitleView titleView = mTitleViews.get(index);
            Object tag = titleView.getPagerTag().tag;
            if (tag instanceof String
                    && TextUtils.equals((String) tag, "chat")) {
                return titleView;
            }
        }
        return null;
    }

    /**
     * Ignored when there are no tabs or no "chat" tab. Otherwise the status is stored in the tag's
     * obj and the tag is set back on the title view.
     */
    public void notifyChatStatus(Boolean status) {
        if (mTitleViews != null && mTitleViews.size() > 0) {
            PagerTitleView readyTitle = findChatTitleView();
            if (readyTitle == null) return;
            PagerTag componentTag = readyTitle.getPagerTag();
            componentTag.obj = status;
            readyTitle.setPagerTag(componentTag);
        }
    }

    public void notifyCommentAddCount() {
        if (mTitleViews != null && mTitleViews.size() > 0) {
            PagerTitleView readyTitle = findCommentTitleView();
            if (readyTitle == null) return;
            PagerTag componentTag = readyTitle.getPagerTag();
            // Requires obj to hold an Integer already, as notifyCommentCount stores it. A null or
            // other type throws at the cast. For example, obj 12 becomes 13.
            int count = (int) componentTag.obj;
            componentTag.obj = ++count;
            readyTitle.setPagerTag(componentTag);
        }
    }

    /**
     * Replaces the comment count with the server total. It is called from
     * MovieCommentPager.bindData after a 200 response.
     */
    public void notifyCommentCount(int count) {
        if (mTitleViews != null && mTitleViews.size() > 0) {
            PagerTitleView readyTitle = findCommentTitleView();
            if (readyTitle == null) return;
            PagerTag componentTag = readyTitle.getPagerTag();
            componentTag.obj = count;
            readyTitle.setPagerTag(componentTag);
        }
    }

    @Override
    public void onCovertFinished(Canvas canvas,
                                 int left,
                                 int top,
                                 int right,
                                 int bottom) {
        // The paint is built on the first callback only. DP is also set here, to the pixel size of
        // 1dp, which the coordinates below use.
        if (mIndexPaint == null) {
            DP = DensityUtil.dpToPx(1.0f);
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(DP * 2);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // The stroke runs from (left + 8DP, top - 7DP) to (left + 14DP, bottom - 7DP). With DP = 3
        // and left = 100, x goes from 124 to 142.
        int pagerX = (left + 8 * DP);
        canvas.drawLine(pagerX, top - 7 * DP,
                pagerX + 6 * DP, bottom - 7 * DP, mIndexPaint);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller view,
                            Canvas canvas,
                            int index,
                            float offsetPixels,
                            int widthPixels) {
        super.onIndexDraw(view, canvas, index, offsetPixels, widthPixels);

        // The helper exists only after initLayout, so draws before that use just the base
        // indicator.
        if (mIndexHelper != null) {
            // After the scroller state is bound, this layout is passed to the helper as its
            // OnCovertCallback.
            mIndexHelper.bindViewPagerScroller(view, canvas, index, offsetPixels);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }
}
