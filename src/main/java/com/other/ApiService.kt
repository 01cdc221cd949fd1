/*
 * Retrofit declaration of the backend's POST endpoints. Each method takes a RequestBody the caller
 * has already built and returns an RxJava Observable of DefaultResponse wrapping that endpoint's
 * payload type. App.onCreate creates the implementation once and stores it in the top-level
 * apiService. Because every path starts with "/", Retrofit resolves it from the host root of the
 * base URL and drops any path in that URL.
 */
package com.other

import com.app.message.mode.Message
import com.app.message.mode.MessageDetails
import com.app.my.mode.UserCenter
import com.app.register.domian.CategoryDomain
import com.app.shop.fragment.domain.ShopDomain
import com.app.shop.mode.PaymentDetails
import com.app.shop.mode.ShopDetails
import com.other.request.DefaultResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The encoding of the body is left to callers, since only a raw RequestBody is accepted.
 */
interface ApiService {
    /**
     * 登录短信
     */
    @POST("/login/sms")
    fun sendLoginSms(@Body body: RequestBody): Observable<DefaultResponse<String>>

    /**
     * 登录
     */
    @POST("/login/login")
    fun login(@Body body: RequestBody): Observable<DefaultResponse<String>>

    /**
     * 注册
     */
    @POST("/index/register")
    fun register(@Body body: RequestBody): Observable<DefaultResponse<String>>

    /**
     * 获取分类
     */
    @POST("/index/partner-category")
    fun userCategory(@Body body: RequestBody): Observable<DefaultResponse<List<CategoryDomain>>>

    /**
     * 首页
     */
    @POST("/index/home")
    fun userCenter(@Body body: RequestBody): Observable<DefaultResponse<UserCenter>>

    /**
     * 消息
     */
    @POST("/index/message")
    fun message(@Body body: RequestBody): Observable<DefaultResponse<List<Message>>>

    /**
     * 消息详情
     */
    @POST("/index/message-detail")
    fun messageDetail(@Body body: RequestBody): Observable<DefaultResponse<MessageDetails>>

    /**
     * 首页商品列表
     */
    @POST("/index/index")
    fun index(@Body body: RequestBody): Observable<DefaultResponse<ShopDomain>>

    /**
     * 商品详情
     */
    @POST("/index/detail")
    fun indexDetail(@Body body: RequestBody): Observable<DefaultResponse<ShopDetails>>

    /**
     * 支付
     */
    @POST("/index/pay")
    fun pay(@Body body: RequestBody): Observable<DefaultResponse<String>>

    /**
     * 订单列表
     */
    @POST("/index/order")
    fun order(@Body body: RequestBody): Observable<DefaultResponse<List<PaymentDetails>>>
}
