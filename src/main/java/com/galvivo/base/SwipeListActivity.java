package com.galvivo.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A swipe-back screen that shows a card list (see {@link BaseListHelper}); its layout holds the
 * list views. onCreateBefore runs before anything else, e.g. to read the intent.
 */
public abstract class SwipeListActivity extends SwipeActivity implements BaseListHelper.IListHost {

    protected BaseListHelper mListHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onCreateBefore();
        super.onCreate(savedInstanceState);
    }

    /** Runs before the screen is created. */
    protected void onCreateBefore() {
    }

    @Override
    protected final void doOnCreate() {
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
