/*
 * Same card as MovieItemCardImpl, but it fixes the portrait layout instead of resolving it through
 * LayoutStyleUtils.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {

    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.card_movie_item_portrait;
    }
}
