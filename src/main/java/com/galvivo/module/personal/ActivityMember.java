/*
 * A small BaseActivity: getLayoutId supplies the layout, doOnCreate binds the back button through
 * ViewHolder and reports the task through TaskHelper, and onClick closes the screen.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;

/**
 * The member page (FragmentMember) under a title bar with a back button; opening it also reports
 * the WATCH_VIP task.
 */
public class ActivityMember extends BaseActivity implements View.OnClickListener {
    private ViewHolder mViewHolder;

    static class ViewHolder {
        LinearLayout backButton;

        ViewHolder(BaseActivity activity) {
            this.backButton = activity.findViewById(R.id.b2);
            RelativeLayout relativeLayout = activity.findViewById(R.id.u3);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityMember.class));
    }

    @Override
    protected void doOnCreate() {
        this.mViewHolder = new ViewHolder(this);
        this.mViewHolder.backButton.setOnClickListener(this);
        // Runs each time doOnCreate runs, so every launch through start reports the task again.
        TaskHelper.getInstance().execute(TaskHelper.TaskType.WATCH_VIP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.C;
    }

    @Override
    public void onClick(View view) {
        // Only the back button gets this listener, so this is the sole branch.
        if (view.getId() == R.id.b2)
            finish();
    }
}
