/*
 * Renders one episode comment and routes its three tap targets. The like count calls the like API
 * and redraws with the server's count. The reply area posts a CommentDetailEvent on the default
 * EventBus. A tap elsewhere opens CommentInputDialog when canReply returns true, with this card as
 * the dialog's callback. Every path changes the shared commentBean and then calls refreshHeader,
 * which redraws all fields from it.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * One comment on an episode: who wrote it, the text, when, its likes and its replies. A tap
 * writes a reply to it (where canReply allows), the like count likes it, and the reply count opens
 * its replies in the comment detail drawer. A reply posted from the card is added to its count.
 */
public class CommentCardImpl extends AbsCardItemView implements View.OnClickListener, CommomListener.Callback {

    static class ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView likeText;
        TextView replyCountText;
        View replyLayout;

        ViewHolder(View view) {
            nameText = view.findViewById(R.id.k6);
            timeText = view.findViewById(R.id.Y6);
            contentText = view.findViewById(R.id.J5);
            likeText = view.findViewById(R.id.comment_like);
            replyLayout = view.findViewById(R.id.comment_replies);
            replyCountText = view.findViewById(R.id.comment_reply_count);
        }
    }

    /**
     * Protected together with commentBean so subclasses reach the views and the bound comment. It
     * is null before initView, and commentBean is null before bindData.
     */
    protected ViewHolder holder;
    protected DramaCommentBean commentBean;

    public CommentCardImpl(Context context) {
        super(context);
    }

    public CommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_comment;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // The two child views get their own listener besides the card's, and onClick tells the
        // target apart by comparing v with the held views.
        holder.likeText.setOnClickListener(this);
        holder.replyLayout.setOnClickListener(this);
        setOnClickListener(this);
    }

    /** Whether a tap on the card starts a reply to its comment. */
    protected boolean canReply() {
        // A subclass can return false to turn off tap-to-reply; the like and reply-list targets
        // still work.
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        commentBean = (DramaCommentBean) data.getData();
        // refreshHeader reads commentBean, so the field is set before the redraw.
        refreshHeader();
    }

    /** Shows the bound comment. */
    public void refreshHeader() {
        // A comment with no user shows an empty name instead of failing.
        holder.nameText.setText(commentBean.getUser() == null ? "" : commentBean.getUser().getNickname());
        // getAddTime is read as milliseconds since the epoch, which is what java.util.Date
        // expects.
        holder.timeText.setText(RelativeDateFormat.format(new Date(commentBean.getAddTime())));
        holder.contentText.setText(commentBean.getContent());
        holder.likeText.setText(StringUtils.formatCount(commentBean.getCommentUp()));
        // With no replies the label is the bare 回复 prompt; with 3 replies it becomes the formatted
        // count followed by 条回复.
        holder.replyCountText.setText(commentBean.getReplyCount() > 0
                ? StringUtils.formatCount(commentBean.getReplyCount()) + "条回复" : "回复");
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind do nothing.
        if (commentBean == null) {
            return;
        }
        if (v == holder.likeText) {
            like();
        } else if (v == holder.replyLayout) {
            // The card does not open the replies itself; it only posts the event flagged true and
            // carrying this comment.
            CommentDetailEvent event = new CommentDetailEvent(true);
            event.comment = commentBean;
            EventBus.getDefault().post(event);
        } else if (canReply()) {
            // replyId is set to this comment's own id on the shared bean before the bean goes to
            // the dialog with type 2, and the change stays on the bean afterwards.
            commentBean.setReplyId(commentBean.getCommentId());
            // Passing this makes onEvent the callback that counts a sent reply.
            CommentInputDialog.show(getContext(), 2, commentBean, "", this);
        }
    }

    private void like() {
        BirdApiService.getInstance().likeComment(commentBean.getCommentId())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // Only code 200 updates the count; any other code shows the server's
                        // message as a toast.
                        if (result.getCode() == 200) {
                            // The result data holds the new like count as text; it is parsed with
                            // Integer.parseInt and stored before the redraw.
                            commentBean.setCommentUp(Integer.parseInt(result.getData()));
                            refreshHeader();
                        } else {
                            CommonToast.showToast(result.getMessage());
                        }
                    }
                });
    }

    /** The input dialog reports a sent reply (type 2): it is counted on the card. */
    @Override
    public void onEvent(int eventId, Object data) {
        // The count is raised locally rather than reloaded, so 4 replies shows 5 after one send;
        // other event ids are ignored.
        if (eventId == 2) {
            commentBean.setReplyCount(commentBean.getReplyCount() + 1);
            refreshHeader();
        }
    }
}
