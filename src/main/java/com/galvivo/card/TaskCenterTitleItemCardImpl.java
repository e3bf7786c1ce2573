/*
 * Section header in the task center that shows its String payload as the title.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

public class TaskCenterTitleItemCardImpl extends AbsCardItemView {

    private ViewHolder viewHolder;

    public TaskCenterTitleItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.U3;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void bindData(CardItemData data) {
        // There is no null check: a payload that is not a String throws ClassCastException here,
        // and a null payload is passed straight to setText.
        String title = (String) data.getData();
        viewHolder.title.setText(title);
    }


    static class ViewHolder {
        TextView title;

        ViewHolder(View v) {
            title = v.findViewById(R.id.d7);
        }
    }
}
