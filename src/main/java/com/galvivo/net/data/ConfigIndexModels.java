package com.galvivo.net.data;

import java.util.List;

/**
 * Cloud config of a row of tags ("config.index.tags") or actors ("config.index.actors") offered
 * on the home page and in the filters.
 */
public class ConfigIndexModels {

    private boolean enabled;

    private List<TagListBean> tagList;

    public boolean isEnabled() {
        return enabled;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * A tag or an actor, with the app's marks on it: which row it is in and whether it is picked.
     */
    public static class TagListBean {

        private int id;

        private String name;

        private String imageUrl;

        /** Local icon of an entry the app adds itself. */
        private int iconRes;

        /** 0 actor, 1 tag, set by the row that shows it. */
        private int type;

        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
