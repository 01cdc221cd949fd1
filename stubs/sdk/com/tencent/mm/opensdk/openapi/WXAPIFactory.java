/*
 * Stand-in for WeChat's SDK (a billing service that only talks to the WeChat app, which is not
 * here). sendReq plays the WeChat app: no payment happens, and it answers as WeChat does, by
 * starting <package>.wxapi.WXPayEntryActivity; the payer cancels unless a test sets another error
 * code with answer(). handleIntent reads that answer back and hands it to the handler's onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "stand_in_wx_type";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";

    private static int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** For tests only: the error code the next payments answer. */
    public static void answer(int payErrCode) {
        errCode = payErrCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                String pkg = context.getPackageName();
                context.startActivity(new Intent()
                        .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, errCode));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
