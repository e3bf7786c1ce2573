/*
 * Shows the account in its data using the same three text view ids as the list card. It sets no
 * click listener and posts no events, so it only displays the account.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespAccountAddress;

/**
 * The withdrawal account chosen on the balance screen: its kind, holder and number. The screen
 * handles the tap (choosing another account).
 */
public class AccountAddressSelectedCardImpl extends AbsCardItemView {

    static class ViewHolder {
        TextView typeText;
        TextView nameText;
        TextView numberText;

        ViewHolder(View view) {
            typeText = view.findViewById(R.id.k6);
            nameText = view.findViewById(R.id.J5);
            numberText = view.findViewById(R.id.Y6);
        }
    }

    private ViewHolder viewHolder;

    public AccountAddressSelectedCardImpl(Context context) {
        super(context);
    }

    public AccountAddressSelectedCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_account_address_selected;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
    }

    @Override
    public void bindData(CardItemData data) {
        // The account is not kept in a field, since nothing here reads it after binding. The cast
        // requires a RespAccountAddress and throws ClassCastException for any other type.
        RespAccountAddress address = (RespAccountAddress) data.getData();
        viewHolder.typeText.setText(address.getType());
        viewHolder.nameText.setText(address.getName());
        viewHolder.numberText.setText(address.getNumber());
    }
}
