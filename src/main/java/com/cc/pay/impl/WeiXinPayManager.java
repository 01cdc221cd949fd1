/*
 * Lazily created static holder for the single WeiXinPay waiting on a WeChat response.
 * WXPayEntryActivity reads it and then clears it.
 */
package com.cc.pay.impl;

public class WeiXinPayManager {

    private WeiXinPay weiXinPay;


    private static WeiXinPayManager manager;

    public static WeiXinPayManager get() {
        if (manager == null) {
            manager = new WeiXinPayManager();
        }
        return manager;
    }

    public WeiXinPay getWeiXinPay() {
        return weiXinPay;
    }

    public void setWeiXinPay(WeiXinPay weiXinPay) {
        this.weiXinPay = weiXinPay;
    }
}
