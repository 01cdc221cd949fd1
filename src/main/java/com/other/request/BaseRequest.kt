package com.other.request

/**
 * Body of every request: the token of the signed-in user and, in data, the request it wraps.
 */
open class BaseRequest() {
    var token: String? = null
    var data: BaseRequest? = null

    constructor(request: BaseRequest) : this() {
        token = request.token
        data = request
    }

    fun buildBody() = buildBody(this)
}
