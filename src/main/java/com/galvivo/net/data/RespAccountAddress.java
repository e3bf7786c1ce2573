package com.galvivo.net.data;

import java.io.Serializable;

/**
 * One of the user's withdrawal accounts, as the account list returns it.
 */
public class RespAccountAddress implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
