/*
 * Holds a shop's id, name, address, picture field and remaining date as string bean properties.
 * Unlike EmptyDomain it has no distance and names the date leftDate rather than left_date, so a
 * parser that binds by property name reads a different key for each.
 */
package com.app.shop.fragment.domain;

/**
 * A shop of the signed-in user in the "my" list of /index/index.
 */
public class MyDomain {
    private String id;
    private String name;
    private String address;
    private String pics;
    private String leftDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getLeftDate() {
        return leftDate;
    }

    public void setLeftDate(String leftDate) {
        this.leftDate = leftDate;
    }
}
