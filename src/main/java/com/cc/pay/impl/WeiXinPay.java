/*
 * Builds a WeChat PayReq from the server-signed fields and sends it through an API handle
 * registered under the info's app id. Before it sends, it hands itself to WeiXinPayManager so the
 * answer can be routed back to it.
 */
package com.cc.pay.impl;

import android.content.Context;

import com.cc.pay.info.WeiXinPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay. payInfo must be a WeiXinPayInfo. The payment waits in WeiXinPayManager until WeChat
 * answers through WXPayEntryActivity.
 */
public class WeiXinPay extends BasePay {

    @Override
    public void pay(Context context, Object payInfo) {
        // A null payInfo and one of the wrong type both fail through notifyError with the same
        // message.
        if (!(payInfo instanceof WeiXinPayInfo)) {
            notifyError("payInfo == null");
            return;
        }
        WeiXinPayInfo info = (WeiXinPayInfo) payInfo;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), info.getAppid());
        api.registerApp(info.getAppid());

        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        request.packageValue = info.getPackageValue();
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimestamp();
        request.sign = info.getSign();

        // Set before sendReq so that the pending payment is in place when WeChat answers.
        WeiXinPayManager.get().setWeiXinPay(this);
        api.sendReq(request);
    }
}
