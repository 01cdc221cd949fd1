/*
 * Process-wide setup: sets the default refresh header, initializes the cookie, toast, image
 * picker, routing and user-info singletons, and creates apiService. It then subscribes to EventBus
 * so that a LoginExpireEvent clears the session and routes to login.
 */
package com.other

import android.app.Application
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.cc.utils.ToastUtils
import com.dorlero.app.R
import com.lzy.imagepicker.ImagePickerUtils
import com.other.data.UserInfoManager
import com.other.request.RetrofitClient
import com.other.request.cookies.CookiesManager
import com.other.request.event.LoginExpireEvent
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // The creator runs each time a SmartRefreshLayout needs a default header, giving every one
        // a MaterialHeader in the main color.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.main_color, R.color.main_color)
            val header = MaterialHeader(context)
            header.setColorSchemeColors(resources.getColor(R.color.main_color))
            header
        }
        CookiesManager.get().init(this)
        // apiService is lateinit, so any read before this line throws.
        apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        ToastUtils.init(this)
        ImagePickerUtils.get().init()
        ARouter.init(this)
        UserInfoManager.get().init(this)
        // Registered for the whole process and never unregistered, so onLoginExpire handles every
        // LoginExpireEvent on the main thread.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginExpire(loginExpire: LoginExpireEvent) {
        // Saving null to both stores drops the session before login opens, and CLEAR_TASK empties
        // the existing task.
        CookiesManager.get().save(null)
        UserInfoManager.get().save(null)
        val loginCard = ARouter.getInstance().build(RoutePath.login)
        loginCard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        loginCard.navigation()
        if (!loginExpire.msg.isNullOrEmpty()) {
            ToastUtils.show(loginExpire.msg)
        }
    }
}
