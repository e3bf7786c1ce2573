/*
 * Shows a tip card in the player area in one of two modes: a static title with an HTML
 * description, or a drawer that slides out with the viewer's remaining play count or coin balance.
 * updateTips picks the mode from its type argument. In drawer mode it queues open and close
 * messages on a WorkHandler, which passes them back to handleWorkMessage. Clicks go to the task
 * center, to the share screen (using the drama last given to updateTips), or to a back action that
 * leaves landscape before it finishes the activity. initView must run before updateTips or any
 * click, because both read the view holder and the handler it creates.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.lang.ref.WeakReference;

public class PlayerTipsCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    private DramaBean drama;

    public PlayerTipsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the card only through a weak reference, so queued open and close messages do not keep
     * a detached card alive. Once the card has been collected, its pending messages are dropped.
     */
    public static class WorkHandler extends Handler {
        WeakReference<PlayerTipsCardImpl> target;

        public WorkHandler(PlayerTipsCardImpl target) {
            this.target = new WeakReference<PlayerTipsCardImpl>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (target != null && target.get() != null) {
                target.get().handleWorkMessage(msg);
            }
        }
    }

    /**
     * Message -1 opens the drawer and -2 closes it; other codes are ignored. This runs on the
     * thread that created the handler in initView, so the drawer is touched only there.
     */
    public void handleWorkMessage(Message msg) {
        switch (msg.what) {
            case -1:
                viewHolder.drawer.openDrawer(null);
                break;
            case -2:
                viewHolder.drawer.closeDrawer(null);
                break;
        }
    }

    /**
     * Type 2 shows the static tips layout. Type 1 hides that layout and runs the drawer sequence.
     * Any other type only stores drama. In type 1 nothing past storing drama happens when the VIP
     * state for vipLevel is 0 or the play count is -1. For example, a count of 3 shows the
     * remaining-views text with 3, and a count of 0 shows the coin balance text instead.
     */
    public void updateTips(int type, int vipLevel, DramaBean drama) {
        this.drama = drama;
        if (type == 2) {
            viewHolder.titleText.setText(getResources().getString(R.string.t));
            viewHolder.descText.setText(Html.fromHtml(getResources().getString(R.string.u)));
            viewHolder.tipsLayout.setVisibility(VISIBLE);
        } else if (type == 1) {
            int count = BirdCountHelper.getPlayCount();
            if (BirdVipControl.getVipState(vipLevel) == 0 || count == -1) return;
            if (count > 0) {
                viewHolder.countText.setText(String.format("今日剩余观看%d次，点击去分享", BirdCountHelper.getPlayCount()));
            } else if (count == 0) {
                viewHolder.countText.setText(String.format("金币剩余%d个，点击分享赚金币", BirdVipControl.getCoinCount()));
            }
            viewHolder.drawer.setAnimTime(500);
            // open the drawer now and close it again after 8 seconds
            workHandler.removeMessages(-1);
            workHandler.sendEmptyMessage(-1);
            // Removing any pending close before queueing a new one restarts the 8000 ms window on
            // each call. Without it, a close left from an earlier call could hide a newer tip
            // early.
            workHandler.removeMessages(-2);
            workHandler.sendEmptyMessageDelayed(-2, 8000);
            viewHolder.tipsLayout.setVisibility(GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n3;
    }

    @Override
    protected void initView(View rootView) {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(rootView);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.actionButton.setOnClickListener(this);
        viewHolder.tipsLayout.setOnClickListener(this);
        viewHolder.drawer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id.v is the action button, R.id.W is the drawer itself, and R.id.Y0 is the back image.
        if (v.getId() == R.id.v) {
            FragmentTaskCenter.start(getContext());
        }
        // Tapping the drawer opens sharing for the stored drama when updateTips was given one,
        // otherwise the default share screen, and then animates the drawer closed.
        if (v.getId() == R.id.W) {
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            } else {
                ActivityShare.startDefault(getContext());
            }
            viewHolder.drawer.closeDrawer(new DrawerListener() {
                @Override
                public void onDrawerClosed(View v) {
                    viewHolder.drawer.setVisibility(VISIBLE);
                }
            });
        }
        if (v.getId() == R.id.Y0) {
            // In landscape the back action only switches the activity to portrait; in any other
            // requested orientation it finishes the activity. Nothing happens when the context is
            // not an Activity.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.finish();
                }
            }
        }
    }

    public void setBackButtonVisibly(boolean visibly) {
        viewHolder.backButton.setVisibility(
                visibly ? VISIBLE : GONE
        );
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {

    }


    /**
     * Looks up each child view once from the inflated layout; a field stays null if the layout has
     * no view with that id.
     */
    static class ViewHolder {
        TextView countText;
        TextView titleText;
        TextView descText;
        DrawerView drawer;
        Button actionButton;
        RelativeLayout tipsLayout;
        ImageView backButton;

        ViewHolder(View rootView) {
            countText = (TextView) rootView.findViewById(R.id.p7);
            drawer = (DrawerView) rootView.findViewById(R.id.W);
            titleText = (TextView) rootView.findViewById(R.id.a7);
            TextView labelText = (TextView) rootView.findViewById(R.id.b7);
            descText = (TextView) rootView.findViewById(R.id.c7);
            actionButton = (Button) rootView.findViewById(R.id.v);
            tipsLayout = (RelativeLayout) rootView.findViewById(R.id.w3);
            backButton = (ImageView) rootView.findViewById(R.id.Y0);
        }

    }
}
