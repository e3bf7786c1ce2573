package com.galvivo.net.data;

/**
 * A drama category (movie, series, variety ...) of the category list, ordered by its sort value.
 */
public class RespCategory {

    private int id;

    private String name;

    private int sort;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
