/*
 * Callback for the outcome of a payment: success, user cancel, or an error with a message.
 */
package com.cc.pay;

public interface PayListener {

    void onSuccess();

    void onCancel();

    /**
     * 错误信息
     *
     * @param errorMsg
     */
    void onError(String errorMsg);

}
