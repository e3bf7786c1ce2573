package com.galvivo.net.data;

import java.util.List;

/**
 * Replies to one of the user's feedback messages.
 */
public class RespFeedback {

    private List<DataBean> replies;

    public List<DataBean> getReplies() {
        return replies;
    }

    /**
     * A feedback message or a reply to one, with the replies it got.
     */
    public static class DataBean {

        private int id;

        private String title;

        private String content;

        /** In milliseconds. */
        private long createTime;

        /** 1 when the feedback has replies to fetch. */
        private int status;

        private List<DataBean> replies;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public List<DataBean> getReplies() {
            return replies;
        }

        public void setReplies(List<DataBean> replies) {
            this.replies = replies;
        }
    }
}
