package com.galvivo.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud config of a group of topics (dynamic cards), each a named list of dramas or rooms, with
 * the style and number of lines the group shows them in.
 */
public class ConfigIndexTopics {

    private int topicStyle;

    private int maxLines;

    private List<TopicListBean> topicList;

    public int getTopicStyle() {
        return topicStyle;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    /**
     * A topic: its texts and cover, the ids it lists, and how it is shown.
     */
    public static class TopicListBean implements Serializable {

        private String name;

        private String des;

        private String cover;

        /** Comma separated ids of the dramas or rooms. */
        private String list;

        private int style;

        private int maxLines;

        /** Whether the topic is shown. */
        private boolean open;

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getCover() {
            return cover;
        }

        public String getList() {
            return list;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
