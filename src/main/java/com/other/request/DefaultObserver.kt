/*
 * Base RxJava observer that sorts each emitted DefaultResponse into success, re-login or error,
 * and shows a toast for errors unless hints are switched off.
 */
package com.other.request

import com.cc.utils.ToastUtils
import com.other.request.event.LoginExpireEvent
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus

abstract class DefaultObserver<T> : DisposableObserver<T>() {
    var isShowHint: Boolean = true

    override fun onNext(data: T) {
        val response = data as DefaultResponse<*>
        // A logout page posts the re-login event and mutes later error toasts, without calling
        // onSuccess or onError.
        if (response.page == logout) {
            postReLoginEvent()
            isShowHint = false
            return
        }
        if (response.code == 200 && response.error == 0) {
            onSuccess(data)
        } else {
            // The same text is passed as both message and data, because onError toasts the data
            // field.
            val errMsg = if (response.data != null) response.data.toString() else netErrorPrompt
            onError(ApiException(response.code, errMsg, errMsg))
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        if (isShowHint) {
            var hint: String? = netErrorPrompt
            if (e is ApiException) hint = (e as? ApiException)?.data

            ToastUtils.show(hint ?: netErrorPrompt)
        }
    }

    abstract fun onSuccess(data: T)

    companion object {
        const val reLoginHint = "请重新登录"

        fun postReLoginEvent(){
            EventBus.getDefault().post(LoginExpireEvent(reLoginHint))
        }
    }
}
