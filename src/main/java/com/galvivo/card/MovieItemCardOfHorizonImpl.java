/*
 * Same card as MovieItemCardImpl, but it inflates the fixed horizontal item layout instead of the
 * resolved one.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {

    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.card_movie_item_horizon;
    }

}
