/*
 * Movie item card used for each entry of the search recommendation row. Both overrides only
 * delegate to MovieItemCardImpl, so layout, binding and click handling all come from that parent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.CardItemData;

public class SearchRecommendItemCardImpl extends MovieItemCardImpl {

    public SearchRecommendItemCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
    }

    @Override
    public void bindData(CardItemData data) {
        super.bindData(data);
    }
}
