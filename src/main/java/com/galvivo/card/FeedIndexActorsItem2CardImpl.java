/*
 * Same actor entry card as FeedIndexActorsItemCardImpl, but built from layout Z0; binding and
 * click handling are inherited.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class FeedIndexActorsItem2CardImpl extends FeedIndexActorsItemCardImpl {

    public FeedIndexActorsItem2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Z0;
    }
}
