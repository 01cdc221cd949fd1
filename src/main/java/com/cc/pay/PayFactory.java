/*
 * Maps a PayType code to a new payment instance on every call: WeChat for WX, Alipay for ALI. Any
 * other code gets a stub whose pay reports an error to the listener and whose destroy does
 * nothing.
 */
package com.cc.pay;

import android.content.Context;

import com.cc.pay.impl.AliPay;
import com.cc.pay.impl.WeiXinPay;

public class PayFactory {

    public static Pay get(int type) {
        Pay pay = null;
        switch (type) {
            case PayType.WX: {
                pay = new WeiXinPay();
                break;
            }
            case PayType.ALI: {
                pay = new AliPay();
                break;
            }
            default: {
                // Fallback so callers always receive a usable Pay. The error goes straight to the
                // listener's onError.
                pay = new Pay() {
                    @Override
                    public void pay(Context context, Object payInfo, PayListener payListener) {
                        payListener.onError("没有这个支付接口");
                    }

                    @Override
                    public void destroy() {

                    }
                };
                break;
            }
        }
        return pay;
    }
}
