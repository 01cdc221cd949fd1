/*
 * Integer codes that PayFactory.get switches on to choose WeChat (1) or Alipay (2) payment.
 */
package com.cc.pay;

public class PayType {

    /**
     * 微信支付
     */
    public static final int WX = 1;

    /**
     * 支付宝支付
     */
    public static final int ALI = 2;
}
