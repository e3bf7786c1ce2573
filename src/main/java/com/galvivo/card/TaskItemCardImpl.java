/*
 * Card for one user-level entry. bindData casts the payload to UserLevelsModel and copies its
 * title, subtitle and description into the three text views that initView looks up.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.UserLevelsModel;

public class TaskItemCardImpl extends AbsCardItemView {

    /**
     * Kept from the last successful bind; nothing else in the card reads it.
     */
    private UserLevelsModel levelModel;
    private ViewHolder viewHolder;

    public TaskItemCardImpl(Context context) {
        super(context);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.T3;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and leaves the previous texts; a payload of another type
        // throws ClassCastException on the cast below.
        if (data.getData() == null) {
            return;
        }
        levelModel = (UserLevelsModel) data.getData();
        viewHolder.title.setText(levelModel.getTitle());
        viewHolder.description.setText(levelModel.getDescription());
        viewHolder.subtitle.setText(levelModel.getSubtitle());
    }

    static class ViewHolder {
        TextView title;
        TextView subtitle;
        TextView description;

        /**
         * Views are looked up once per inflated layout, and bindData only sets text on them.
         */
        ViewHolder(View v) {
            title = v.findViewById(R.id.k6);
            subtitle = v.findViewById(R.id.J5);
            description = v.findViewById(R.id.B5);
            RelativeLayout container = v.findViewById(R.id.i2);
        }
    }

}
