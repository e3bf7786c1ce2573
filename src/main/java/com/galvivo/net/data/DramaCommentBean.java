package com.galvivo.net.data;

import java.io.Serializable;

/**
 * A comment on an episode of a drama; the episode is named by the drama id and its title (the
 * movie key).
 */
public class DramaCommentBean implements Serializable {

    private int commentId;

    private int movieId;

    private String movieKey;

    public int getCommentId() {
        return commentId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }
}
