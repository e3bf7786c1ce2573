package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the comments: whether they are ready, so that switching episodes keeps the
 * loaded comments instead of reloading them.
 */
public class CommentConfig {

    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    /**
     * Reads the "config.comment" entry; without one, comments are not ready.
     */
    public static CommentConfig getInstance() {
        return GlobalConfig.getInstance().getConfig("config.comment", CommentConfig.class, new CommentConfig());
    }
}
