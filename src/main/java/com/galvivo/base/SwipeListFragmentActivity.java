package com.galvivo.base;

import android.os.Bundle;

/**
 * A swipe-back screen hosting fragments that shows a card list (see {@link BaseListHelper}); its
 * layout holds the list views.
 */
public abstract class SwipeListFragmentActivity extends SwipeFragmentActivity implements BaseListHelper.IListHost {

    protected BaseListHelper mListHelper;

    @Override
    protected final void doOnCreate(Bundle savedInstanceState) {
        mListHelper = new BaseListHelper(this, getWindow().getDecorView(), this);
        doInitialize();
        mListHelper.start();
    }

    /** Sets up the screen once the list is in place. */
    public abstract void doInitialize();

    @Override
    public void onRefresh() {
        mListHelper.requestData(1, true);
    }
}
