/*
 * Holds the user's mobile and name as bean properties; both stay null when the answer leaves them
 * out.
 */
package com.app.my.mode;

/**
 * The signed-in user as /index/home returns it.
 */
public class UserCenter {
    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
