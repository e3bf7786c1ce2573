/*
 * Same class entry card as FeedIndexClassesItemCardImpl, but built from layout b1; all binding and
 * click handling is inherited.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class FeedIndexClassesItem2CardImpl extends FeedIndexClassesItemCardImpl {

    public FeedIndexClassesItem2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b1;
    }
}
