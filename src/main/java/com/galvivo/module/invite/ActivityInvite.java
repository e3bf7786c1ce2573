/*
 * Shows the signed-in user's invite summary: an introduction text from global config, the pending
 * and successful invite counts, and a formatted reward. doOnCreate binds the views through
 * ViewHolder, wires the back and detail clicks, then calls getDetails. getDetails fetches the
 * invite statistic and moves StatefulLayout through its loading, error-with-retry and content
 * states. The detail button opens ActivityInviteDetail.
 */
package com.galvivo.module.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.StatefulLayout;

public class ActivityInvite extends SwipeActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Starts the activity with a plain intent and adds no new-task flag, so callers should pass an
     * Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityInvite.class));
    }


    @Override
    protected void doOnCreate() {
        // ViewHolder must be built first, because every later step, including the response
        // callbacks, reads its views through mViewHolder.
        mViewHolder = new ViewHolder(this);

        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.detailButton.setOnClickListener(this);

        // The built-in GCDefaultConst text is passed to GlobalConfig along with the key.
        String introduceStr = GlobalConfig.getInstance().getString(
                "config.invite.introduce", GCDefaultConst.DEFAULT_INVITE_INTRODUCE);
        mViewHolder.introduceText.setText(introduceStr);

        getDetails();
    }

    private void getDetails() {
        // A logged-out user gets no request and no loading state, and the count views keep
        // whatever the layout gives them.
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        mViewHolder.stateLayout.showLoading();

        BirdApiService.getInstance()
                .getInviteStatistic()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<RespStatistic>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        // The retry listener calls getDetails again, so the login check and the
                        // loading state run again on each retry.
                        mViewHolder.stateLayout.showError(new StatefulLayout.OnLoadingListener() {
                            @Override
                            public void onLoading(final View view) {
                                getDetails();
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onSuccess(RespStatistic result) throws Throwable {
                        // A null body is turned into a BaseException, so the content is never
                        // shown with unfilled counts.
                        if (result == null) {
                            throw new BaseException("获取出错！");
                        }
                        mViewHolder.stateLayout.showContent();
                        // Each count is concatenated with an empty string because
                        // TextView.setText(int) would treat a bare int as a string resource ID;
                        // for example, 7 becomes "7".
                        mViewHolder.pendingCountText.setText(result.getPendingTotal() + "");
                        mViewHolder.successCountText.setText(result.getSuccessTotal() + "");
                        mViewHolder.rewardText.setText(BirdFormatUtils.formatScore(result.getReward()));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n;
    }


    @Override
    public void onClick(View v) {
        // The two checks are independent of each other. b2 is the back row and m is the detail
        // button, the same ids that ViewHolder looks up.
        if (v.getId() == R.id.b2) {
            finish();
        }
        if (v.getId() == R.id.m) {
            ActivityInviteDetail.start(ActivityInvite.this);
        }
    }

    static class ViewHolder {
        LinearLayout backButton;
        TextView successCountText;
        TextView rewardText;
        Button detailButton;
        TextView pendingCountText;
        TextView introduceText;
        StatefulLayout stateLayout;

        /**
         * Looks the views up on the activity, so the layout must already be set; otherwise
         * findViewById returns null and later calls on these fields fail.
         */
        ViewHolder(final Activity view) {
            backButton = (LinearLayout) view.findViewById(R.id.b2);
            successCountText = (TextView) view.findViewById(R.id.M5);
            LinearLayout itemFrame1 = (LinearLayout) view.findViewById(R.id.n3);
            pendingCountText = (TextView) view.findViewById(R.id.C6);
            LinearLayout itemFrame2 = (LinearLayout) view.findViewById(R.id.o3);
            rewardText = (TextView) view.findViewById(R.id.O4);
            LinearLayout itemFrame3 = (LinearLayout) view.findViewById(R.id.p3);
            introduceText = (TextView) view.findViewById(R.id.I6);
            stateLayout = (StatefulLayout) view.findViewById(R.id.j3);
            detailButton = (Button) view.findViewById(R.id.m);
        }
    }

}
