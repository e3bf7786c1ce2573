package com.galvivo.net.data;

import java.util.List;

/**
 * One page of the user's invitation records.
 */
public class RespInviteList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An invited user and the coins the invitation brought.
     */
    public static class ListBean {

        private String name;

        /** In milliseconds, as decimal text. */
        private String createTime;

        private double amount;

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getAmount() {
            return amount;
        }
    }
}
