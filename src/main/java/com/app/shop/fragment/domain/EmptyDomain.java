package com.app.shop.fragment.domain;

/**
 * A rentable shop in the "empty" list of /index/index; dist is in kilometres and left_date "-1" marks a shop with no rentable period.
 */
public class EmptyDomain {
    private String id;
    private String name;
    private String address;
    private String pics;
    private String dist;
    private String left_date;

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

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getLeft_date() {
        return left_date;
    }

    public void setLeft_date(String left_date) {
        this.left_date = left_date;
    }
}
