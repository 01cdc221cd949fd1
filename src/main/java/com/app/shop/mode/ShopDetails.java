/*
 * Holds the shop detail answer as bean properties: text values as strings, photos as a list of
 * strings and the position as two doubles. Nothing is computed here; every getter returns the
 * stored value as it is.
 */
package com.app.shop.mode;

import java.util.List;

/**
 * A shop as /index/detail returns it; lat and lng are BD-09 coordinates.
 */
public class ShopDetails {
    private String name;
    private String address;
    private String dateType;
    private String userName;
    private String service;
    private String guarantee;
    /**
     * Spelled deposite, the same as its getter and setter. A parser that binds by property name
     * reads that key, so renaming the field changes what gets read.
     */
    private String deposite;
    /**
     * Amounts and day counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String payAmount;
    private String contactDays;
    private String leftDay;
    /**
     * Null when the answer has no photo field, so callers must check before iterating.
     */
    private List<String> photo;
    /**
     * Primitive doubles: a missing coordinate reads 0.0 rather than null and cannot be told apart
     * from a real zero.
     */
    private double lat;
    private double lng;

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

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getDeposite() {
        return deposite;
    }

    public void setDeposite(String deposite) {
        this.deposite = deposite;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getContactDays() {
        return contactDays;
    }

    public void setContactDays(String contactDays) {
        this.contactDays = contactDays;
    }

    public String getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
