package com.galvivo.net.data;

import java.util.List;

/**
 * Response of the user's withdrawal account list.
 */
public class RespAccountWrapper {

    private List<RespAccountAddress> data;

    public List<RespAccountAddress> getData() {
        return data;
    }
}
