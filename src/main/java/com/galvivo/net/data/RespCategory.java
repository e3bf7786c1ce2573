package com.galvivo.net.data;

import java.util.List;

/**
 * A drama category (movie, series, variety ...) of the category list, ordered by its sort value;
 * a top-level category holds its sub categories (genres) as children.
 */
public class RespCategory {

    private int id;

    private String name;

    private int sort;

    private List<RespCategory> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public List<RespCategory> getChildren() {
        return children;
    }
}
