/*
 * Binds one withdrawal record to its row. initView builds the ViewHolder once, and each later
 * bindData call reads the record out of the card data and writes the amounts, request time and
 * review status into the held text views. bindData reads viewHolder without a check, so initView
 * has to have run first.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdrawWrapper;
import com.galvivo.utils.BirdFormatUtils;

/**
 * One row of the withdrawal records: the sum in 元 and the coins it took, when it was asked for,
 * and whether it is still under review.
 */
public class AccountWithdrawCardImpl extends AbsCardItemView {

    /**
     * Holds the three text views found once in initView, so binding a recycled row does not search
     * the view tree again.
     */
    static class ViewHolder {
        TextView moneyText;
        TextView timeText;
        TextView statusText;

        ViewHolder(View view) {
            moneyText = view.findViewById(R.id.k6);
            timeText = view.findViewById(R.id.Y6);
            statusText = view.findViewById(R.id.H6);
        }
    }

    private ViewHolder viewHolder;

    public AccountWithdrawCardImpl(Context context) {
        super(context);
    }

    public AccountWithdrawCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_account_withdraw;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
    }

    @Override
    public void bindData(CardItemData data) {
        // The card data must hold a RespWithdrawWrapper.DataBean; any other payload makes this
        // cast throw ClassCastException.
        RespWithdrawWrapper.DataBean bean = (RespWithdrawWrapper.DataBean) data.getData();
        // Both the money and the coin amount go through formatScore, giving text of the form money
        // 元（coins 金币） with full-width parentheses.
        viewHolder.moneyText.setText(BirdFormatUtils.formatScore(bean.getMoney()) + "元（"
                + BirdFormatUtils.formatScore(bean.getAmount()) + "金币）");
        // The creation time is handed to formatTimestamp as a string made with String.valueOf.
        viewHolder.timeText.setText(BirdFormatUtils.formatTimestamp(String.valueOf(bean.getCreateTime())));
        // Only status 0 counts as pending; every other value, unknown ones included, shows as
        // done.
        viewHolder.statusText.setText(bean.getStatus() == 0 ? "审核中" : "已完成");
    }
}
