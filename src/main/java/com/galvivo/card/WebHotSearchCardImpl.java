/*
 * Shows one hot-search keyword. bindData keeps the keyword string and displays it, and tapping
 * anywhere on the row posts event 0 with that keyword. The row has no delete action.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

/**
 * 热门搜索列表item
 */
public class WebHotSearchCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView keywordText;

        ViewHolder(View rootView) {
            keywordText = (TextView) rootView.findViewById(R.id.j5);
        }
    }

    private ViewHolder viewHolder;

    private String keyword;

    public WebHotSearchCardImpl(Context context) {
        super(context);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.B4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // getData's return type is inferred from the String field, so data of any other type would
        // throw ClassCastException on this assignment.
        keyword = itemData.getData();
        viewHolder.keywordText.setText((String) itemData.getData());
    }

    @Override
    public void onClick(View v) {
        // Posts the keyword from the most recent bindData; before any bind, the payload is null.
        postEvent(0, keyword);
    }

}
