/*
 * Route path constants for ARouter's build(). ARouter takes the first path segment as the group,
 * so main, login and register share the user group, and the shop paths share the shop group.
 */
package com.other

class RoutePath {
    companion object {
        /**
         * 主页
         */
        const val main = "/user/main"

        /**
         * 登录
         */
        const val login = "/user/login"

        /**
         * 注册
         */
        const val register = "/user/register"

        /**
         * 消息
         */
        const val messageDetails = "/message/details"

        /**
         * 商品详情
         */
        const val shopDetails = "/shop/details"

        /**
         * 图片预览
         */
        const val previewPictures = "/preview/pictures"

        /**
         * 支付界面
         */
        const val shopPayment = "/shop/payment"

        /**
         * 支付详情详情列表
         */
        const val shopPaymentDetailsList = "/shop/paymentDetails/list"
    }
}
