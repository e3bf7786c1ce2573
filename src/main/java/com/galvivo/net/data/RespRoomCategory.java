package com.galvivo.net.data;

/**
 * A live room category, one tab of the live pages.
 */
public class RespRoomCategory {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
