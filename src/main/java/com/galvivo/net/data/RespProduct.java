package com.galvivo.net.data;

/**
 * A VIP product on sale: name, description and price in yuan.
 */
public class RespProduct {

    private long id;

    private String name;

    private String description;

    private double price;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }
}
