package com.other.data

/**
 * 登录用户. Saved as JSON by UserInfoManager.
 */
class User {
    var mobile: String? = null
    var token: String? = null
}
