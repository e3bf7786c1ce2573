/*
 * Shows a tab strip over a pager in which each topic of a ConfigIndexTopics becomes one
 * DynamicCardPagerView page, titled by DynamicCardTitleView. bindData builds the pages and hands
 * them to the inherited notifyDataSetChanged, and onRefresh forwards to every page. While the
 * title strip draws, onIndexDraw feeds the scroll position to a PagerIndexHelper, passing this
 * view as its callback, and onCovertFinished paints the indicator line inside the bounds it
 * reports. initLayout must run first for the helper to exist.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class DynamicCardHostView extends PagerHostLayout<DynamicCardTitleView>
        implements IRefreshInterface, PagerIndexHelper.OnCovertCallback {
    private ViewHolder mViewHolder;
    private PagerIndexHelper mIndexHelper;
    private ConfigIndexTopics mTabInfos;
    private Paint mIndexPaint;

    public DynamicCardHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicCardHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardHostView(Context context) {
        super(context);
    }

    /**
     * The data is stored even when it is unusable. With null data or a null topic list the method
     * returns before touching mTabViews, so the old pages stay. Otherwise a new list replaces the
     * old one, with one page per topic in list order, each tagged with the topic's name and the
     * topic bean itself.
     */
    public void bindData(ConfigIndexTopics data) {
        mTabInfos = data;
        if (mTabInfos == null || mTabInfos.getTopicList() == null) return;

        mTabViews = new ArrayList<>();
        for (int i = 0; i < mTabInfos.getTopicList().size(); i++) {
            DynamicCardPagerView cardView = new DynamicCardPagerView(getContext());
            ConfigIndexTopics.TopicListBean listBean = mTabInfos.getTopicList().get(i);
            cardView.setPagerTag(new PagerTag(listBean.getName(), listBean));
            mTabViews.add(cardView);
        }
        notifyDataSetChanged(mTabViews);
    }

    @Override
    public int getLayoutId() {
        return R.layout.z0;
    }

    @Override
    protected void initLayout() {
        mViewHolder = new ViewHolder(this);
        mIndexHelper = new PagerIndexHelper();
    }

    @Override
    public void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built once, on the first callback, and DP is set at that point to one dp in
        // pixels.
        if (mIndexPaint == null) {
            DP = DensityUtil.dpToPx(1.0f);
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(3 * DP);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        int centerX = left + (right - left) / 2;
        canvas.drawLine(centerX - 8 * DP, top - 3 * DP, centerX + 8 * DP, bottom - 3 * DP, mIndexPaint);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int totalCount, float position, int scrollState) {
        // Base drawing runs first so the indicator lands on top of it; the helper is skipped until
        // initLayout creates it.
        super.onIndexDraw(scroller, canvas, totalCount, position, scrollState);
        if (mIndexHelper != null) {
            mIndexHelper.bindViewPagerScroller(scroller, canvas, totalCount, position);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }

    @Override
    public void onRefresh() {
        if (mTabViews == null) return;

        // Each page is assumed to be a DynamicCardPagerView, as bindData creates them; a null
        // list, before any bindData, makes this a no-op.
        for (int i = 0; i < mTabViews.size(); i++) {
            DynamicCardPagerView cardView = (DynamicCardPagerView) mTabViews.get(i);
            cardView.onRefresh();
        }
    }

    class ViewHolder {
        public ViewHolder(View itemView) {
            HorizontalScrollView scrollView = itemView.findViewById(R.id.B4);
            ViewPager viewPager = itemView.findViewById(R.id.E7);
        }
    }
}
