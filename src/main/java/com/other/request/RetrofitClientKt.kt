package com.other.request

import com.alibaba.fastjson.JSONObject
import com.other.data.UserInfoManager
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun <T>httpRequest(observable: Observable<T>,observer: DefaultObserver<T>) {
    Rx.getInstance().addSubscribe(observable,observer)
}

fun buildBody(request: BaseRequest): RequestBody {
    val userInfo = UserInfoManager.get()
    request.token = userInfo.user?.token
    val json = JSONObject.toJSONString(BaseRequest(request))
    return  json.toRequestBody()
}
