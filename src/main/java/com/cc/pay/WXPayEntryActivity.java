/*
 * Receives WeChat SDK responses and acts only on payment responses. It takes the WeiXinPay held by
 * the shared WeiXinPayManager and maps the response error code to success, cancel or error on it.
 */
package com.cc.pay;

import com.cc.pay.impl.WeiXinPay;
import com.cc.pay.impl.WeiXinPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            WeiXinPay weiXinPay = WeiXinPayManager.get().getWeiXinPay();
            // Clearing the slot before notifying means each stored payment receives at most one
            // result. A later response finds null and is ignored.
            WeiXinPayManager.get().setWeiXinPay(null);

            if (weiXinPay == null) {
                return;
            }

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    weiXinPay.notifySuccess();
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    weiXinPay.notifyCancel();
                    break;
                }
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_BAN:
                // The listed failure codes and any unknown code all become an error. The numeric
                // code is turned into a string and inserted into the pay_error_prompt text.
                default: {
                    weiXinPay.notifyError(getString(R.string.pay_error_prompt, resp.errCode + ""));
                    break;
                }
            }
        }
    }
}
