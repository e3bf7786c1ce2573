package com.galvivo.net.data;

/**
 * Request body that adds a withdrawal account: holder name, account type, number and bank.
 */
public class RequestAddress {

    /** Bank name, for bank accounts. */
    private String mark;

    private String number;

    /** Account type, e.g. "支付宝", "微信" or a bank card. */
    private String type;

    private String name;

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
