/*
 * Shows one browsing-history row with a delete button. It works like the favorite card but loads
 * no icon. bindData stores the WebHistory, shows its title (or the URL when the title is empty)
 * and shows the URL below. A delete click removes the entry by URL through WebHistoryService and
 * posts event 1 with no payload. Any other click on the card posts event 0 carrying the entry.
 * bindData must run before any click, since onClick reads the stored entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;

/**
 * 带删除按钮的浏览记录item
 */
public class WebHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView deleteButton;

        ViewHolder(View rootView) {
            ImageView icon = (ImageView) rootView.findViewById(R.id.l1);
            title = (TextView) rootView.findViewById(R.id.k6);
            subtitle = (TextView) rootView.findViewById(R.id.B5);
            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.i2);
            deleteButton = (ImageView) rootView.findViewById(R.id.b1);
        }
    }

    private ViewHolder viewHolder;

    /**
     * The entry from the last bindData; onClick needs it for both the delete and the select path.
     */
    private WebHistory history;

    public WebHistoryCardImpl(Context context) {
        super(context);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        viewHolder.deleteButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        history = itemData.getData();
        viewHolder.title.setText(history.getTitle());
        // An entry with a null or empty title shows its URL as the title, so the first line is
        // never left blank while a URL exists.
        if (TextUtils.isEmpty(history.getTitle())) {
            viewHolder.title.setText(history.getUrl());
        }
        viewHolder.subtitle.setText(history.getUrl());
    }

    @Override
    public void onClick(View v) {
        // Only the delete button carries this id. The card itself also reports here, so every
        // other id counts as a selection.
        if (v.getId() == R.id.b1) {
            // The record is deleted before event 1 goes out, so a listener refreshing the list no
            // longer finds it.
            WebHistoryService.removeHistory(history.getUrl());
            postEvent(1, null);
        } else {
            postEvent(0, history);
        }
    }

}
