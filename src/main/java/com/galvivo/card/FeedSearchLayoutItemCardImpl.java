/*
 * Declares a card with layout id 0, no view setup and no data binding. Its only constructor is
 * protected and passes null to the superclass.
 */
package com.galvivo.card;

import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

/**
 * feed首页的搜索栏
 */
public class FeedSearchLayoutItemCardImpl extends AbsCardItemView {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    protected FeedSearchLayoutItemCardImpl() {
        super(null);
    }
}
