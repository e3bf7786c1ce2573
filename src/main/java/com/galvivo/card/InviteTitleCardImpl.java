/*
 * Header card for the invite screen that shows a number in a RollingNumberTextView. bindData
 * passes the value from its data into that view.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.widgets.RollingNumberTextView;

public class InviteTitleCardImpl extends AbsCardItemView {

    static class ViewHolder {
        /**
         * The only view kept; the title view is looked up but not stored.
         */
        RollingNumberTextView numberView;

        ViewHolder(View view) {
            TextView titleView = view.findViewById(R.id.k6);
            numberView = view.findViewById(R.id.H6);
        }
    }

    private ViewHolder viewHolder;


    public InviteTitleCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.B2;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null CardItemData is skipped, so the number stays as it was.
        if(data == null) { // invalid
            return ;
        }
        // Casting Object to float unboxes the value, so data.data must hold a Float. Any other
        // boxed type, such as an Integer, throws ClassCastException.
        float  count = (float) data.data;
        viewHolder.numberView.setNumber(count, true);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
