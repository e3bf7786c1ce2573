package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * Same as FeedIndexDynamicItemViewCard0 with a different layout; renderCards uses it for topic
 * style 1.
 */
public class FeedIndexDynamicItemViewCard1 extends FeedIndexDynamicItemViewCard0 {

    public FeedIndexDynamicItemViewCard1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.R0;
    }
}
