package com.galvivo.net.data;

import java.io.Serializable;

/**
 * One of the user's withdrawal accounts, as the account list returns it.
 */
public class RespAccountAddress implements Serializable {

    private int id;

    /** The account holder's name. */
    private String name;

    /** The kind of account, e.g. "支付宝", "微信" or a bank. */
    private String type;

    /** The account number. */
    private String number;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
