/*
 * Runs the player's overlay cards and ad views, and the pay-then-play flow that must finish before
 * an episode plays. consumeAndPlay spends coins through BirdVipControl and shows the result on the
 * tips card. It then calls playAdvIfNeeded, whose onFinished callback passes the drama to the
 * caller's OnConsumeListener. Each static helper takes the view as a parameter. With a null view
 * they either return or call the listener at once.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adv.views.AdvPauseView;
import com.galvivo.adv.views.AdvPlayView;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.card.PlayerTipsCardImpl;
import com.galvivo.card.PlayerTipsFreeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdVipControl;

/**
 * 特殊视图控制组件
 * 如广告相关事件
 */
public class PlayerExtraView extends BaseLayout
{
    /**
     * Null until initView runs. The static helpers reach every child view through it.
     */
    public ViewHolder viewHolder;

    public interface OnConsumeListener
    {
        void onConsumed(DramaBean dramaBean);
    }

    public interface OnAdvListener
    {
        void onFinished();
    }

    static class ViewHolder
    {
        PlayerTipsCardImpl tipsCard;
        PlayerTipsFreeCardImpl freeTipsCard;
        AdvPlayView advPlayView;
        AdvPauseView advPauseView;

        ViewHolder(View v)
        {
            tipsCard = v.findViewById(R.id.V3);
            advPlayView = v.findViewById(R.id.c);
            advPauseView = v.findViewById(R.id.b);
            freeTipsCard = v.findViewById(R.id.W3);
        }
    }

    public PlayerExtraView(Context context)
    {
        super(context);
    }

    public PlayerExtraView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlayerExtraView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.i3;
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
    }

    /**
     * Shows or hides the tips card, using GONE so a hidden card frees its space. Does nothing
     * before initView.
     */
    public void setBackButtonVisibly(boolean visible)
    {
        if (viewHolder != null)
        {
            viewHolder.tipsCard.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * With no view, the listener fires at once and coins, tips and ads are skipped. Otherwise the
     * coin type is 3 for VIP dramas and 1 for others. In this method the listener fires only after
     * a successful spend and the optional ad. A failed spend only shows tips type 2.
     */
    public static void consumeAndPlay(PlayerExtraView view, DramaBean dramaBean, OnConsumeListener listener)
    {

        if (view == null)
        {
            listener.onConsumed(dramaBean);
            return;
        }
        final int vipType = dramaBean.isVip()?3:1;
        // When tryConsume returns true, the callbacks passed here handle the outcome. When it
        // returns false, the balance is checked and spent directly in the block below.
        if (!BirdVipControl.tryConsume(vipType, new BirdVipControl.OnConsumeListener()
        {
            @Override
            public void onConsumeFailed(String tips)
            {
                showTips(view, 2, vipType, dramaBean);
            }

            @Override
            public void onConsumeSuccess()
            {
                showTips(view, 1, vipType, dramaBean);

                playAdvIfNeeded(view, new OnAdvListener() {
                    @Override
                    public void onFinished()
                    {
                        notifyConsumed(listener, dramaBean);
                    }
                });
            }
        }))
        {
            // Example: with 5 coins and a cost of 10, tips type 2 is shown and the listener is
            // never called. With 10 coins, the 10 is deducted first, and then tips type 1 and the
            // ad follow.
            if (BirdVipControl.getCoinCount() < BirdVipControl.getCoinCost(vipType))
            {
                showTips(view, 2, vipType, dramaBean);
            }
            else
            {
                BirdVipControl.consumePoints(BirdVipControl.getCoinCost(vipType));
                showTips(view, 1, vipType, dramaBean);
                playAdvIfNeeded(view, new OnAdvListener() {
                    @Override
                    public void onFinished()
                    {
                        notifyConsumed(listener, dramaBean);
                    }
                });
            }
        }
    }

    private static void notifyConsumed(OnConsumeListener listener, DramaBean dramaBean)
    {
        listener.onConsumed(dramaBean);
    }

    // 按需播放广告，结束后回调
    public static void playAdvIfNeeded(PlayerExtraView view, OnAdvListener listener)
    {
        // Without a view, or with ads disabled, onFinished is called synchronously.
        if (view == null || !BirdVipControl.isAdvEnabled())
        {
            listener.onFinished();
            return;
        }

        // The ad view stays visible until the ad finishes or is closed. Both paths hide it before
        // calling onFinished.
        view.viewHolder.advPlayView.setVisible(true);
        view.viewHolder.advPlayView.startPlay(new AdvPlayView.OnPlayEventListener()
        {
            @Override
            public void onPlayFinished()
            {
                view.viewHolder.advPlayView.setVisible(false);
                listener.onFinished();
            }

            @Override
            public void onPlayClosed()
            {
                view.viewHolder.advPlayView.setVisible(false);
                listener.onFinished();
            }

            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onBackClicked()
            {
                // Back during a landscape ad returns to portrait, and in portrait it finishes the
                // activity. Neither path calls onFinished. The view's context must be an Activity
                // for these casts.
                if (((Activity)view.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    ((Activity)view.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    ((Activity)view.getContext()).finish();
                }
            }
        });
    }

    // 事件上报
    public static void postEvent(PlayerExtraView view, int vipType, DramaBean dramaBean)
    {
        if (view == null)
        {
            return;
        }
        view.viewHolder.freeTipsCard.postEvent(vipType, dramaBean);
    }

    // 展示提示内容
    public static void showTips(PlayerExtraView view, int type, int vipType, DramaBean dramaBean)
    {
        if (view == null)
        {
            return;
        }

        view.viewHolder.tipsCard.updateTips(type, vipType, dramaBean);
    }

    // 设置暂停广告显隐
    public static void setTipsVisible(PlayerExtraView view, boolean visible)
    {
        // Controls the pause ad view, not the tips card. It is skipped when ads are disabled, when
        // the context is not an Activity, or when that Activity is finishing.
        if (view == null || !BirdVipControl.isAdvEnabled() || !(view.getContext() instanceof Activity) || ((Activity)view.getContext()).isFinishing())
        {
            return;
        }
        view.viewHolder.advPauseView.setViewVisible(visible);
    }
}
