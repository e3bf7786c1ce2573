package com.galvivo.net.data;

import java.util.List;

/**
 * Response of the user's withdrawal records.
 */
public class RespWithdrawWrapper {

    private int code;

    private String message;

    private List<Object> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getData() {
        return data;
    }
}
