package com.galvivo.net.data;

import java.util.List;

/**
 * Response of the user's withdrawal records.
 */
public class RespWithdrawWrapper {

    private int code;

    private String message;

    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One withdrawal. */
    public static class DataBean {

        /** The coins paid out. */
        private float amount;

        /** What they are worth in 元. */
        private float money;

        /** 0 while it is under review. */
        private int status;

        /** When it was asked for, in milliseconds. */
        private long createTime;

        public float getAmount() {
            return amount;
        }

        public float getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
