package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Makes the card view for each card type of a list.
 */
public interface ICardItemFactory<T, V extends ICardItemView> {

    V createItemView(Context context, int type);
}
