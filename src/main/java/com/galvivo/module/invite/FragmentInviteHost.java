/*
 * Loads the invite statistic, keeps its reward in the static sReward and on the title card, then
 * builds two FragmentInvitePager tabs, one for successful and one for pending invites. Each tab's
 * PagerTag carries a String array. FragmentInvitePager sends the first entry as the status in its
 * request URL, and InviteTitleView shows the second entry as the count. PagerIndexHelper draws the
 * title indicator: onIndexDraw feeds it the scroller state, and it calls back onCovertFinished
 * with the selected title's bounds.
 */
package com.galvivo.module.invite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.exception.BaseException;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

/**
 * 类描述：邀请详情
 */
public class FragmentInviteHost extends PagerHostFragment<InviteTitleView> implements View.OnClickListener, PagerIndexHelper.OnCovertCallback {

    private ViewHolder mViewHolder;
    private ArrayList<IPagerFragment> mFragments;
    private PagerIndexHelper mIndexHelper;
    /**
     * Static, so it holds the reward from the latest successful load by any instance and outlives
     * the fragment.
     */
    public static float sReward;
    /**
     * Created on first use in onCovertFinished and reused for every later indicator draw.
     */
    private Paint mIndexPaint;

    @Override
    public int getLayoutId() {
        return R.layout.R1;
    }


    @Override
    protected void initFragment() {
        // getCurrentView must already return the inflated layout, since all views are looked up
        // from it here.
        mViewHolder = new FragmentInviteHost.ViewHolder(getCurrentView());

        mViewHolder.backButton.setOnClickListener(this);

        mIndexHelper = new PagerIndexHelper();

        getInviteDetail();
    }

    private void getInviteDetail() {
        // The error view's retry listener also reaches this method, so loading is shown again
        // before each new request.
        mViewHolder.stateLayout.showLoading();

        BirdApiService.getInstance()
                .getInviteStatistic()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<RespStatistic>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        mViewHolder.stateLayout.showError(view -> getInviteDetail());
                        return true;
                    }

                    @Override
                    public void onSuccess(RespStatistic result) throws Throwable {
                        if (result == null) {
                            // Turning a null body into an exception keeps the tabs from being
                            // built without counts.
                            throw new BaseException("获取出错！");
                        }

                        mViewHolder.stateLayout.showContent();
                        sReward = result.getReward();
                        mViewHolder.titleCard.bindData(new CardItemData(sReward));
                        updateFragments(result.getPendingTotal(), result.getSuccessTotal(), result.getCoinTotal());
                    }
                });
    }

    private void updateFragments(int pendingTotal, int successTotal, int coinTotal) {
        // Creates a new list on every call; successful invites come first in the tab order, then
        // pending.
        mFragments = new ArrayList<>();
        PagerListFragment fragment1 = new FragmentInvitePager();
        // For example, a successTotal of 12 gives {"3", "12"}: "3" becomes the status query value
        // and "12" the count on the tab title.
        String[] status4Tags = {"3", String.valueOf(successTotal)};
        fragment1.setPagerTag(new PagerTag("成功邀请", (Object) status4Tags));
        mFragments.add(fragment1);
        PagerListFragment fragment2 = new FragmentInvitePager();
        // Built like the first tab, but with status "0" and the pending count.
        String[] status1Tags = {"0", String.valueOf(pendingTotal)};
        fragment2.setPagerTag(new PagerTag("还在路上", (Object) status1Tags));
        mFragments.add(fragment2);

        notifyDataSetChanged(mFragments);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b2) {
            getActivity().finish();
        }
    }


    @Override
    public void onCovertFinished(Canvas canvas, int left, int top,
                                 int right, int bottom) {
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(DP * 3);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        int offset = DP * 4;
        int center = left + (right - left) / 2;
        left = center - DP * 6;
        right = center + DP * 6;
        top = top - offset;
        bottom = bottom - offset;
        canvas.drawLine(left, top, right, bottom, mIndexPaint);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller titleView, Canvas canvas,
                            int position, float percent, int viewPagerW) {
        // The null check skips any draw that arrives before initFragment. The scroller state is
        // bound first, then the helper reports the bounds back through this callback.
        if (mIndexHelper != null) {
            mIndexHelper.bindTitleScroller(titleView, canvas, position, percent);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }

    static class ViewHolder {
        LinearLayout backButton;
        InviteTitleCardImpl titleCard;
        StatefulLayout stateLayout;

        ViewHolder(final View view) {
            backButton = view.findViewById(R.id.b2);
            TextView titleText = view.findViewById(R.id.d7);
            titleCard = view.findViewById(R.id.V0);
            HorizontalScrollView scrollTitle = view.findViewById(R.id.B4);
            ViewPager viewPage = view.findViewById(R.id.E7);
            stateLayout = view.findViewById(R.id.j3);
        }
    }

}
