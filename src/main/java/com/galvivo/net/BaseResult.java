package com.galvivo.net;

/**
 * The response envelope of the data server: a status code (200 on success), a message for the
 * user and the data of the call.
 */
public class BaseResult<T> {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
