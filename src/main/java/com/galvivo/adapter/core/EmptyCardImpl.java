package com.galvivo.adapter.core;

import android.content.Context;
import android.view.View;

/**
 * The card of a type that no factory knows: it shows nothing.
 */
public class EmptyCardImpl extends AbsCardItemView {

    public EmptyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void bindData(CardItemData data) {
    }
}
