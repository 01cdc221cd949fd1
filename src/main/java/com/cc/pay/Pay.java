package com.cc.pay;

import android.content.Context;

/**
 * 支付
 */
public interface Pay {


    /**
     * 支付
     *
     * @param context
     * @param payInfo 支付信息
     */
    void pay(Context context, Object payInfo, PayListener payListener);


    /**
     * activity 销毁
     */
    void destroy();
}
