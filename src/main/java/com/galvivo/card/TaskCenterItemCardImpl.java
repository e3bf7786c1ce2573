/*
 * Task-center row for one task. bindData shows the task's name, reward, description and icon. It
 * then picks between an action label and a status icon, based on the task's status and the status
 * text that TaskHelper returns for the task's key. Tapping the action label asks TaskHelper to run
 * the task by that key.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.RespTask;
import com.galvivo.utils.BirdImageLoader;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener{

    private ViewHolder viewHolder;
    /**
     * Null until the first successful bind; onClick reads its key.
     */
    private RespTask task;

    public TaskCenterItemCardImpl(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.R3;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        viewHolder.actionText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        TaskHelper.getInstance().runTask(getContext() , task.getTkey());
    }

    @Override
    public void bindData(CardItemData data) {
        if (data.getData() == null){
            return;
        }
        task = (RespTask) data.getData();
        // Status 1 counts as finished, and the flag also drives the selected state of the reward
        // and the status icon.
        final boolean isFinished = task.getStatus() == 1;
        viewHolder.title.setText(task.getName());
        // A reward of 50 is shown as "+50" followed by a fixed suffix.
        viewHolder.reward.setText("+" + task.getReward() + "金币");
        viewHolder.reward.setSelected(isFinished);
        viewHolder.description.setText(task.getDes());
        viewHolder.statusIcon.setSelected(isFinished);
        BirdImageLoader.loadImageWithPlaceholder(viewHolder.icon , task.getIcon() , R.mipmap.k);
        String statusStr = TaskHelper.getInstance().getStatusText(task.getTkey());
        // Finished: label hidden, icon shown. Unfinished with status text: label shows that text,
        // icon hidden. Unfinished without text: label hidden, icon shown.
        if (isFinished){
            viewHolder.actionText.setVisibility(GONE);
            viewHolder.statusIcon.setVisibility(VISIBLE);
        }else {
            if (!TextUtils.isEmpty(statusStr)){
                // Empty text is never written, so the label keeps its old text while it is hidden.
                viewHolder.actionText.setText(statusStr);
            }
            viewHolder.actionText.setVisibility(TextUtils.isEmpty(statusStr) ? GONE : VISIBLE);
            viewHolder.statusIcon.setVisibility(!TextUtils.isEmpty(statusStr) ? GONE : VISIBLE);
        }
    }


    static class ViewHolder {
        ImageView icon;
        ImageView statusIcon;
        TextView description;
        TextView reward;
        TextView actionText;
        TextView title;

        ViewHolder(View v) {
            icon = v.findViewById(R.id.l1);
            statusIcon = v.findViewById(R.id.i1);
            description = v.findViewById(R.id.J5);
            reward = v.findViewById(R.id.H6);
            actionText = v.findViewById(R.id.R6);
            title = v.findViewById(R.id.k6);
        }
    }
}
