/*
 * Generic single-method callback that delivers a result of type T to the caller.
 */
package com.cc.utils;

/**
 * 回调接口
 */
public interface OnResult<T> {

    void onResult(T result);


}
