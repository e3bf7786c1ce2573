/*
 * Shows one past search. The keyword is on the first line and the entry's extra text is on the
 * second. bindData stores the WebSearchHistory and fills both lines. Tapping anywhere on the row
 * posts event 0 carrying the whole entry. The row has no delete path, so removing entries is left
 * to whoever handles the list.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebSearchHistory;

/**
 * 搜索记录item
 */
public class WebSearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView keywordText;
        TextView subtitle;

        ViewHolder(View rootView) {
            ImageView icon = (ImageView) rootView.findViewById(R.id.l1);
            keywordText = (TextView) rootView.findViewById(R.id.k6);
            subtitle = (TextView) rootView.findViewById(R.id.B5);
            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.i2);
        }
    }

    private ViewHolder viewHolder;

    /**
     * The entry from the last bindData; it is sent as the payload of the click event.
     */
    private WebSearchHistory searchHistory;

    public WebSearchHistoryCardImpl(Context context) {
        super(context);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.D4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // The item data must be a WebSearchHistory, because the generic getData result is assigned
        // to this field and any other type throws ClassCastException.
        searchHistory = itemData.getData();
        viewHolder.keywordText.setText(searchHistory.getKeyword());
        // The subtitle shows getExtra as it is, with no fallback when it is empty, unlike the
        // title fallback in the history and favorite rows.
        viewHolder.subtitle.setText(searchHistory.getExtra());
    }

    @Override
    public void onClick(View v) {
        // The whole entry is sent rather than just its keyword, so the handler can read getExtra
        // as well.
        postEvent(0, searchHistory);
    }

}
