/*
 * Runs an Alipay payment for an order string on a new worker thread, because PayTask.payV2 blocks.
 * It then posts the result status back to the main looper and reports it through BasePay's notify
 * methods. Any payInfo that is not a String is reported as an error at once.
 */
package com.cc.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cc.pay.R;

import java.util.Map;

public class AliPay extends BasePay {

    private Handler handler;

    @Override
    public void pay(final Context context, Object payInfo) {
        // A handler bound to the main looper makes the notify calls, and so the listener
        // callbacks, run on the UI thread rather than the payment thread.
        handler = new Handler(context.getMainLooper());

        if (payInfo instanceof String) {
            final String orderInfo = (String)payInfo; // 订单信息

            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The context must be an Activity, or this cast throws on the worker thread.
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    final String code = result.get("resultStatus");//获取结果状态码

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 9000 maps to success and 6001 to user cancel. Any other value
                            // becomes an error carrying that status, including null when the
                            // result has no resultStatus key.
                            if (TextUtils.equals("9000", code)) {
                                notifySuccess();
                            } else if (TextUtils.equals("6001", code)) {
                                notifyCancel();
                            } else {
                                notifyError(context.getString(R.string.pay_error_prompt, code));
                            }
                        }
                    });


                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();


            return;
        }

        // Reached when payInfo is null or is not a String.
        notifyError("payInfo == null");


    }


}
