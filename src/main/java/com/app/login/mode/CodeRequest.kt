package com.app.login.mode

import com.other.request.BaseRequest

/**
 * 获取登录验证码
 */
class CodeRequest(val mobile: String) : BaseRequest()
