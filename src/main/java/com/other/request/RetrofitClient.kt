/*
 * Builds one shared Retrofit instance over an OkHttp client with 10-second connect and read
 * timeouts, cookie interceptors and an RxJava2 call adapter, and offers helpers that subscribe a
 * request and encode a request body. Interceptors run in the order added, so the logger runs ahead
 * of the cookie interceptors.
 */
package com.other.request

import com.alibaba.fastjson.JSONObject
import com.other.data.UserInfoManager
import com.other.request.cookies.ApplyCookiesInterceptor
import com.other.request.cookies.SaveCookiesInterceptor
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetrofitClient {

    private var okHttpClient: OkHttpClient
    var retrofit: Retrofit

    //初始化网络请求参数
    init {
        // The logger callback drops every line, so BODY level reads bodies without printing
        // anything.
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { _ -> }) //日志拦截器
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        //设置OkHttpClient
        okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)  //添加日志拦截器
                .addInterceptor(ApplyCookiesInterceptor())
                .addInterceptor(SaveCookiesInterceptor())
                .build()
        //获取retrofit的实例
        retrofit = Retrofit.Builder()
                .baseUrl(base)  //设置网络请求的公共Url地址
                .client(okHttpClient)   //设置okhttp
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())   //使用Rxjava作为回调适配器
                .addConverterFactory(JsonConvertFactory.create())
                .build()

    }

    /**
     * 原样转发请求
     */
    class UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val request = originalRequest.newBuilder().build()
            return chain.proceed(request)
        }
    }


    companion object {
        /**
         * Created when the companion first loads; get() returns whatever this var holds at call
         * time.
         */
        var client = RetrofitClient()
        fun get() = client
    }
}

fun <T>httpRequest(observable: Observable<T>,observer: DefaultObserver<T>) {
    Rx.getInstance().addSubscribe(observable,observer)
}

fun buildBody(request: BaseRequest): RequestBody {
    val userInfo = UserInfoManager.get()
    // Writes the current user's token into the caller's own request; it becomes null when no user
    // is stored.
    request.token = userInfo.user?.token
    val json = JSONObject.toJSONString(BaseRequest(request))
    // No media type is given, so the JSON is encoded as UTF-8 and the body carries no
    // Content-Type.
    return  json.toRequestBody()
}
