package com.galvivo.net.data;

import java.util.List;

/**
 * Cloud config of the TV category tabs ("config.cate.list"), used instead of the category list
 * when enabled.
 */
public class ConfigCateList {

    private boolean enable;

    private List<CateBean> list;

    public boolean isEnable() {
        return enable;
    }

    public List<CateBean> getList() {
        return list;
    }

    /**
     * A category tab: the category id and the tab's name.
     */
    public static class CateBean {

        private int id;

        private String name;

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
    }
}
