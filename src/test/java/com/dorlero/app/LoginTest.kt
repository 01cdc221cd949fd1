/*
 * Robolectric tests of the phone-and-code login and of the request layer behind it, each driving
 * LoginActivity or a DefaultObserver directly and checking toasts, started activities and the
 * requests that were recorded. loginScreen builds a fresh, fully set-up activity with both fields
 * filled in. userCenter fires one call whose success handler does nothing, so tests see only what
 * was sent and what DefaultObserver does by itself. The user and cookie managers are singletons
 * that later steps read back after a login, a restart or an ended session.
 */
package com.dorlero.app

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.app.login.LoginActivity
import com.app.main.MainActivity
import com.app.my.mode.UserCenter
import com.other.apiService
import com.other.data.UserInfoManager
import com.other.request.BaseRequest
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.cookies.CookiesManager
import com.other.request.httpRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.time.Duration

class LoginTest : AppTest() {

    /**
     * The text is set after setup(), so it lands in fields of an activity that has run its whole
     * lifecycle; code defaults to empty so the blank-code check can be reached.
     */
    private fun loginScreen(phone: String, code: String = ""): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phoneEditText).setText(phone)
        login.findViewById<EditText>(R.id.codeEditText).setText(code)
        return login
    }

    /**
     * The token test reads this call back under /index/home, so that is the path it posts to.
     */
    private fun userCenter() = httpRequest(apiService.userCenter(buildBody(BaseRequest())),
        object : DefaultObserver<DefaultResponse<UserCenter>>() {
            override fun onSuccess(data: DefaultResponse<UserCenter>) {}
        })

    @Test
    fun codeButtonSendsOneCodeAndCountsDown() {
        // A seven-digit number must be refused before any SMS is sent, since exactly one
        // /login/sms request is expected at the end.
        val login = loginScreen("1380000")
        val button = login.findViewById<Button>(R.id.codeButton)
        button.performClick()
        assertEquals("请输入正确的手机号", toast())
        login.findViewById<EditText>(R.id.phoneEditText).setText("13800000002")
        button.performClick()
        awaitToast("验证码已发送")
        assertEquals("59秒", button.text)
        // A click while the countdown runs must not send a second code: one second later the label
        // reads 58 and still only one SMS request exists.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("58秒", button.text)
        assertEquals(1, requests("/login/sms").size)
        // 59 more seconds take the count from 58 past zero (1 + 59 = 60 seconds in all), so the
        // button is back to its idle label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals("获取验证码", button.text)
    }

    @Test
    fun logsInWithTheCodeAndRefusesAWrongOne() {
        // Each check uses a new screen: an empty phone is caught first, then OWNER with the
        // default empty code is caught at the code check.
        loginScreen("").findViewById<Button>(R.id.loginButton).performClick()
        assertEquals("请输入手机号", toast())
        loginScreen(OWNER).findViewById<Button>(R.id.loginButton).performClick()
        assertEquals("请输入验证码", toast())

        // Requesting a real code and blocking on it gives smsCode(OWNER) a value; the wrong code
        // is whichever of 000000 and 111111 differs from it, so it can never match by chance.
        apiService.sendLoginSms(buildBody(com.app.login.mode.CodeRequest(OWNER))).blockingFirst()
        val wrong = loginScreen(OWNER, if (smsCode(OWNER) == "000000") "111111" else "000000")
        wrong.findViewById<Button>(R.id.loginButton).performClick()
        awaitToast("验证码错误")
        // A refused code keeps the screen open, leaves no dialog showing and starts no activity.
        assertFalse(wrong.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).nextStartedActivity)

        val right = loginScreen(OWNER, smsCode(OWNER))
        right.findViewById<Button>(R.id.loginButton).performClick()
        awaitToast("登录成功")
        assertTrue(right.isFinishing)
        started<MainActivity>()
        // Login writes the user to the private file userInfo, which must hold both the phone and
        // the token now held in memory.
        val saved = app.getFileStreamPath("userInfo").readText()
        assertTrue(saved, saved.contains(OWNER) && saved.contains(UserInfoManager.get().user!!.token!!))
    }

    @Test
    fun tokenAndCookiesRideEveryRequestAndReloadAtTheNextStart() {
        val user = login()
        userCenter()
        await("home") { requests("/index/home").isNotEmpty() }
        val sent = requests("/index/home").single()
        assertEquals(user.token, sent.token)
        // The SESSION value comes from the cookie manager and must come back in the Cookie header
        // exactly as SESSION=value.
        val session = CookiesManager.get().cookies!!.values["SESSION"]!!
        assertEquals("SESSION=$session", sent.cookie)

        // Both singletons are cleared in memory before restartApp, so any values seen afterwards
        // can only have been reloaded from storage.
        UserInfoManager.get().user = null
        CookiesManager.get().cookies = null
        restartApp()
        assertEquals(user.token, UserInfoManager.get().user?.token)
        assertEquals(session, CookiesManager.get().cookies?.values?.get("SESSION"))
    }

    @Test
    fun anEndedSessionClearsTheUserAndOpensLogin() {
        login()
        // With a token the server no longer accepts, the observer must show the re-login toast,
        // start LoginActivity with CLEAR_TASK so no older screen stays below it, drop the user and
        // cookies, and leave userInfo as an empty file rather than delete it.
        UserInfoManager.get().user!!.token = "ended"
        userCenter()
        awaitToast("请重新登录")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(UserInfoManager.get().user)
        assertNull(CookiesManager.get().cookies)
        assertEquals("", app.getFileStreamPath("userInfo").readText())
    }

    @Test
    fun failedRequestsShowTheServerMessageElseTheNetworkPrompt() {
        // An observer with no request behind it isolates how the message is chosen: a 400 with
        // error 1 shows the server's data string, while a 500 with no data and a transport failure
        // both fall back to the same network prompt.
        val observer = object : DefaultObserver<DefaultResponse<String>>() {
            override fun onSuccess(data: DefaultResponse<String>) {}
        }
        observer.onNext(DefaultResponse<String>().apply { code = 400; error = 1; data = "订单不存在" })
        assertEquals("订单不存在", toast())
        observer.onNext(DefaultResponse<String>().apply { code = 500 })
        assertEquals("网络错误，请稍后重试", toast())
        observer.onError(IOException("unreachable"))
        assertEquals("网络错误，请稍后重试", toast())
    }
}
