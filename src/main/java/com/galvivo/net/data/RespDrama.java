package com.galvivo.net.data;

import java.util.List;

/**
 * Response of a drama list query: the code and one page of dramas.
 */
public class RespDrama {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of dramas.
     */
    public static class DataBean {

        private List<DramaBean> list;

        public List<DramaBean> getList() {
            return list;
        }
    }
}
