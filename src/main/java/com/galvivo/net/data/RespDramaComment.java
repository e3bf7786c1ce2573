package com.galvivo.net.data;

import java.util.List;

/**
 * One page of comments: an episode's comments or a comment's replies.
 */
public class RespDramaComment {

    private List<DramaCommentBean> commentList;

    public List<DramaCommentBean> getCommentList() {
        return commentList;
    }
}
