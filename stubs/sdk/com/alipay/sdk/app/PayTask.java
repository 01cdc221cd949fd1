/*
 * Stand-in for Alipay's PayTask (a billing service, not served here). No payment happens: the
 * payer cancels (status 6001), unless a test sets another status with answer().
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String status = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer. */
    public static void answer(String resultStatus) {
        status = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
