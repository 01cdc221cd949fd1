/*
 * Carries a failed request's error code, message and optional data text.
 */
package com.other.request

class ApiException(
        var errCode: Int,
        var errMsg: String,
        val data: String?
) : Throwable(errMsg)
