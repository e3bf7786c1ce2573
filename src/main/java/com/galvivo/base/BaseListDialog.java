package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galvivo.utils.utils.DensityUtil;

/**
 * A dialog that shows a card list (see {@link BaseListHelper}): when it is first shown it takes the
 * layout of getLayoutId, which holds the list views, and lets the subclass set it up.
 */
public abstract class BaseListDialog extends Dialog implements BaseListHelper.IListHost {

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    public BaseListHelper mListHelper;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mListHelper = new BaseListHelper(getContext(), getWindow().getDecorView(), this);
        doInitialize();
        mListHelper.start();
    }

    /** The dialog's layout. */
    protected abstract int getLayoutId();

    /** Sets up the dialog once the list is in place. */
    public abstract void doInitialize();

    @Override
    public void onRefresh() {
        mListHelper.requestData(1, true);
    }
}
