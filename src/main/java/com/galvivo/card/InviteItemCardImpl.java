/*
 * Shows one invite record as a row with a name, a formatted creation time and the amount earned.
 * An empty name is replaced by a fixed label.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.BirdFormatUtils;

public class InviteItemCardImpl extends AbsCardItemView {

    static class ViewHolder {
        TextView timeView;
        TextView amountView;
        TextView nameView;

        ViewHolder(View view) {
            nameView = view.findViewById(R.id.k6);
            timeView = view.findViewById(R.id.Y6);
            amountView = view.findViewById(R.id.H6);
        }
    }

    private ViewHolder viewHolder;

    public InviteItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.A2;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData data) {
        Object object = data.data;
        // With null data the method returns early, and a reused row keeps its previous text.
        if(object == null) {
            return ;
        }
        RespInviteList.ListBean bean = (RespInviteList.ListBean) object;
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the fixed label.
        viewHolder.nameView.setText(TextUtils.isEmpty(bean.getName()) ? "绑定邀请码" : bean.getName());
        viewHolder.timeView.setText(BirdFormatUtils.formatTimestamp(bean.getCreateTime()));
        // The amount is formatted by BirdFormatUtils.formatScore and wrapped as "+" + value +
        // "金币". A formatted value of 5 shows as "+5金币".
        viewHolder.amountView.setText("+" + BirdFormatUtils.formatScore(bean.getAmount()) + "金币");
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
