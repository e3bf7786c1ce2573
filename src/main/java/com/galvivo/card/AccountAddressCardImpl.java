/*
 * The ViewHolder is filled once in initView. bindData stores the account and shows it. A single
 * onClick serves both the whole card and its delete button. It picks the event code by which view
 * was clicked and posts the stored account with it.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespAccountAddress;

/**
 * One withdrawal account of the account list: its kind, holder and number. A tap picks it (event
 * 0) and the delete button asks to remove it (event 1), each with the account as data.
 */
public class AccountAddressCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView typeText;
        TextView nameText;
        TextView numberText;
        ImageView deleteButton;

        ViewHolder(View view) {
            typeText = view.findViewById(R.id.k6);
            nameText = view.findViewById(R.id.J5);
            numberText = view.findViewById(R.id.Y6);
            deleteButton = view.findViewById(R.id.account_delete);
        }
    }

    private ViewHolder viewHolder;
    /**
     * The account last bound; it stays null until the first bindData, so clicks before then post
     * nothing.
     */
    private RespAccountAddress address;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    public AccountAddressCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_account_address;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        // The card and the delete button share this listener, so onClick must tell them apart by
        // the view it receives.
        viewHolder.deleteButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // The cast requires that the card's data holds a RespAccountAddress; any other type throws
        // ClassCastException.
        address = (RespAccountAddress) data.getData();
        viewHolder.typeText.setText(address.getType());
        viewHolder.nameText.setText(address.getName());
        viewHolder.numberText.setText(address.getNumber());
    }

    @Override
    public void onClick(View v) {
        if (address == null) {
            return;
        }
        // A tap on the delete button gives postEvent(1, address); a tap anywhere else on the card
        // gives postEvent(0, address).
        postEvent(v == viewHolder.deleteButton ? 1 : 0, address);
    }
}
