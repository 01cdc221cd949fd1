/*
 * Holds one shop row's id, name, address, picture field and used state as bean properties. used is
 * a primitive int, so an absent value reads 0, which matches none of the states 1, 2 or 3.
 */
package com.app.shop.mode;

/**
 * A shop row of the shop list; used 1 is mine, 2 vacant, 3 vacant before its term ends.
 */
public class Shop {
    private int id;
    private String name;
    private String address;
    private String pics;
    private int used;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
