/*
 * Base for payment providers. The final three-argument pay stores the listener and delegates to
 * the subclass's two-argument pay, which later calls one of the notify methods. Each notify method
 * first runs the onFinish hook, then forwards to the listener unless destroy has been called.
 */
package com.cc.pay.impl;

import android.content.Context;

import com.cc.pay.Pay;
import com.cc.pay.PayListener;

public abstract class BasePay implements Pay {

    private PayListener payListener;

    /**
     * Set by destroy and never reset, so every later notification is dropped, although onFinish
     * still runs.
     */
    private boolean isActivityDestroyed = false;


    @Override
    public final void pay(Context context, Object payInfo, PayListener payListener) {
        this.payListener = payListener;
        pay(context, payInfo);
    }


    /**
     * 支付
     *
     * @param context
     * @param payInfo 支付信息
     */
    public abstract void pay(Context context, Object payInfo);


    @Override
    public void destroy() {
        isActivityDestroyed = true;
    }

    public void notifySuccess() {
        onFinish();
        if (isActivityDestroyed) {
            return;
        }
        if (payListener != null) {
            payListener.onSuccess();
        }
    }

    public void notifyCancel() {
        onFinish();
        if (isActivityDestroyed) {
            return;
        }
        if (payListener != null) {
            payListener.onCancel();
        }
    }


    public void notifyError(String errorMsg) {
        onFinish();
        if (isActivityDestroyed) {
            return;
        }
        if (payListener != null) {
            payListener.onError(errorMsg);
        }
    }

    /**
     * Hook for subclasses that runs on every outcome, before the destroyed check and the listener
     * call.
     */
    protected void onFinish() {

    }
}
