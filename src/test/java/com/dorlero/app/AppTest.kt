package com.dorlero.app

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.app.login.mode.CodeRequest
import com.app.login.mode.LoginRequest
import com.app.main.MainActivity
import com.other.App
import com.other.apiService
import com.other.data.User
import com.other.data.UserInfoManager
import com.other.request.buildBody
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.time.Duration

/**
 * The app as the host starts it, talking to the stand-in server through the JVM's proxy settings.
 * ARouter and EventBus keep static state across tests, so each test starts them again for its App.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: App
    private val apps = mutableListOf<App>()

    @Before
    fun startApp() {
        app = RuntimeEnvironment.getApplication() as App
        apps += app
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        server.requests.clear()
    }

    @After
    fun stopApps() {
        apps.forEach { EventBus.getDefault().unregister(it) }
    }

    /** Starts the app again over the same files, as the next launch would. */
    fun restartApp(): App {
        val next = App()
        ReflectionHelpers.callInstanceMethod<Any>(next, "attachBaseContext",
            ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext))
        next.onCreate()
        apps += next
        return next
    }

    /** Logs in through the app's own requests and saves the user, as LoginActivity does. */
    fun login(mobile: String = OWNER): User {
        apiService.sendLoginSms(buildBody(CodeRequest(mobile))).blockingFirst()
        val token = apiService.login(buildBody(LoginRequest(mobile, smsCode(mobile)))).blockingFirst().data
        return User().apply { this.mobile = mobile; this.token = token }.also { UserInfoManager.get().save(it) }
    }

    fun smsCode(mobile: String) = server.log.last { it.startsWith("SMS $mobile ") }.substringAfterLast(' ')

    fun requests(path: String) = server.requests.filter { it.path == path }

    /** Runs the main looper until condition holds, while answers arrive on other threads. */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun toast(): String? = ShadowToast.getLatestToast()?.let { text(it) }

    fun toasts() = shadowOf(app).shownToasts.map { text(it) }

    private fun text(toast: Toast) = toast.view?.findViewById<TextView>(R.id.contentTextView)?.text?.toString()

    fun awaitToast(text: String) = await("toast $text") { toast() == text }

    /** A row of a list, laid out as on a tall screen. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The main screen of a signed-in user. */
    fun main(): MainActivity {
        login()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The shop page has a tab bar and a pager of its own, so the main screen's are found by place. */
    fun root(main: MainActivity) = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    fun page(main: MainActivity, tab: Int): Any {
        val pager = root(main).getChildAt(0) as ViewPager
        return pager.adapter!!.instantiateItem(pager, tab)
    }

    /** Pulls, then waits until the answer is shown and the layout is back at rest. */
    fun pull(layout: SmartRefreshLayout, more: Boolean = false) {
        if (more) layout.autoLoadMore() else layout.autoRefresh()
        idleFor(1000)
        await("the pull to end") {
            idleFor(100)
            layout.state == RefreshState.None
        }
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The activity the app started last, created with its intent. */
    inline fun <reified T : Activity> started(): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    companion object {
        const val OWNER = "13800000001"

        val server: StandInServer by lazy {
            StandInServer(0).also {
                System.setProperty("https.proxyHost", "127.0.0.1")
                System.setProperty("https.proxyPort", it.port().toString())
            }
        }
    }
}
