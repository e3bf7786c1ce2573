package com.galvivo.net.data;

import com.galvivo.user.net.UserResp;

import java.io.Serializable;

/**
 * A comment on an episode of a drama; the episode is named by the drama id and its title (the
 * movie key).
 */
public class DramaCommentBean implements Serializable {

    private int commentId;

    private int movieId;

    private String movieKey;

    /** The comment that a reply written from this one answers; set by the app, not sent by the server. */
    private int replyId;

    /** Who wrote the comment. */
    private UserResp.UserBean user;

    private String content;

    /** When it was written, in milliseconds. */
    private long addTime;

    /** How many users liked it. */
    private int commentUp;

    /** How many replies it has. */
    private int replyCount;

    public int getCommentId() {
        return commentId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public UserResp.UserBean getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getCommentUp() {
        return commentUp;
    }

    public void setCommentUp(int commentUp) {
        this.commentUp = commentUp;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
