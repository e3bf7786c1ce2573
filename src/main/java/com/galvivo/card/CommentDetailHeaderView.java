/*
 * Header card at the top of the comment-detail list. It reuses the parent comment card's binding,
 * turns replying off, and adds a label with the reply count. Each event it receives is handled by
 * the parent first and then relayed to an optional external callback.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.StringUtils;

public class CommentDetailHeaderView extends CommentCardImpl {

    private TextView replyCountView;

    public CommentDetailHeaderView(Context context) {
        super(context);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canReply() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c0;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        replyCountView = findViewById(R.id.k5);
    }

    @Override
    public void refreshHeader() {
        super.refreshHeader();
        // This runs after super.refreshHeader, so commentBean is already the bound comment. The
        // count goes through StringUtils.formatCount and is shown as "全部回复(n)".
        replyCountView.setText("全部回复(" + StringUtils.formatCount(commentBean.getReplyCount()) + ")");
    }

    private CommomListener.Callback eventListener;

    @Override
    public void onEvent(int eventId, Object data) {
        super.onEvent(eventId, data);
        // The listener is optional; when none is set, events end at the parent's handling.
        if (eventListener != null) {
            eventListener.onEvent(eventId, data);
        }
    }

    public void setEvenListener(CommomListener.Callback eventListener) {
        this.eventListener = eventListener;
    }
}
