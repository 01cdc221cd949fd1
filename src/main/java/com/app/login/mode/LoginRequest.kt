package com.app.login.mode

import com.other.request.BaseRequest

/**
 * 登录: the phone and the code sent to it.
 */
class LoginRequest(val mobile: String, val code: String) : BaseRequest()
