/*
 * Reads the Set-Cookie headers of each response once it returns and merges them by name into the
 * saved cookies.
 */
package com.other.request.cookies

import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the cookies a response sets, merged with those already saved.
 */
class SaveCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val set = Cookie.parseAll(response.request.url, response.headers)
        if (set.isNotEmpty()) {
            val cookies = CookiesManager.get().cookies ?: Cookies()
            // A later cookie with the same name overwrites the earlier value. Only the name and
            // value are kept; attributes such as expiry and domain are dropped.
            set.forEach { cookies.values[it.name] = it.value }
            CookiesManager.get().save(cookies)
        }
        return response
    }
}
