/*
 * Builds one Cookie header from the saved name-to-value map, as name=value pairs joined by "; ".
 */
package com.other.request.cookies

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the saved cookies back with every request.
 */
class ApplyCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val values = CookiesManager.get().cookies?.values
        // When there is no saved map or it is empty, the request goes out untouched.
        if (values.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        }
        val cookie = values.entries.joinToString("; ") { "${it.key}=${it.value}" }
        // header replaces any Cookie header the request already carried.
        return chain.proceed(chain.request().newBuilder().header("Cookie", cookie).build())
    }
}
