package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * Same as FeedIndexDynamicItemViewCard0 with a different layout; renderCards uses it for topic
 * style 2.
 */
public class FeedIndexDynamicItemViewCard2 extends FeedIndexDynamicItemViewCard0 {

    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.S0;
    }
}
