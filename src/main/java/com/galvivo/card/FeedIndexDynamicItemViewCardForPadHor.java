package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * Same as FeedIndexDynamicItemViewCard0 but with the layout FeedIndexDynamicItemViewCard2 uses;
 * renderPadCards picks it when isPadHorizontal is true.
 */
public class FeedIndexDynamicItemViewCardForPadHor extends FeedIndexDynamicItemViewCard0 {

    public FeedIndexDynamicItemViewCardForPadHor(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.S0;
    }
}
