/*
 * Reply card inside the comment detail list. It hides its own nested reply area, opens the comment
 * input dialog when clicked, and forwards every dialog result as card event 0, which
 * CommentDetailLayout treats as a cache-bypassing reload.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.views.CommentInputDialog;

public class CommentDetailReplyCardImpl extends CommentCardImpl {

    public CommentDetailReplyCardImpl(Context context) {
        super(context);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        holder.replyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Setting the reply id to this comment's id makes the dialog reply to this comment; the
        // input is prefilled with "@nickname ".
        commentBean.setReplyId(commentBean.getCommentId());
        String replyName = "@" + commentBean.getUser().getNickname() + " ";
        CommentInputDialog.show(getContext(), 2, commentBean, replyName, this);
    }

    @Override
    public void onEvent(int eventId, Object data) {
        // Every event is remapped to id 0, whatever eventId was received; only the data is passed
        // on.
        postEvent(0, data);
    }
}
