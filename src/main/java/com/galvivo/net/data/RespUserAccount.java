package com.galvivo.net.data;

/**
 * The user's coin account.
 */
public class RespUserAccount {

    /** Balance in coins. */
    private double balance;

    public double getBalance() {
        return balance;
    }
}
