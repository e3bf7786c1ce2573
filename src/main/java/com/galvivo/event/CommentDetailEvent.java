package com.galvivo.event;

import com.galvivo.net.data.DramaCommentBean;

/**
 * Posted to open the comment detail drawer of the player detail screen on a comment, or to close it.
 */
public class CommentDetailEvent {
    /** true opens the drawer on comment, false closes it. */
    public boolean isShow;
    /** The comment whose replies the drawer shows. */
    public DramaCommentBean comment;

    public CommentDetailEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
