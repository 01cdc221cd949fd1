/*
 * Signs a user in with a phone number and an SMS code. A tap on the code button checks the phone
 * length and, only when no countdown is running, shows the progress dialog and calls getCode. A
 * tap on the login button checks that both fields are filled and then calls login. Each request
 * reports back through its finish method, which dismisses the dialog and, on a non-null result,
 * either starts a countdown on the code button or opens the main page. onDestroy tears down the
 * dialog and any pending countdown ticks.
 */
package com.app.login

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.login.mode.CodeRequest
import com.app.login.mode.LoginRequest
import com.cc.utils.ImmersiveStatusBarUtil
import com.cc.utils.ToastUtils
import com.dorlero.app.R
import com.other.apiService
import com.other.data.User
import com.other.data.UserInfoManager
import com.other.dialog.BaseProgressDialog
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest

import kotlinx.android.synthetic.main.login.*

/**
 * 登录页面
 */
@Route(path = "/user/login")
class LoginActivity : Activity(), View.OnClickListener {

    // Created without a looper argument, so it posts to the thread that builds the activity; it
    // runs only the countdown runnable.
    private val handler = Handler()

    /**
     * 获取验证码倒计时
     */
    private var getCodeTime: Int = 0

    // Stays null until onCreate, which is why every use goes through a safe call.
    private var progressDialog: BaseProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        setContentView(R.layout.login)
        ImmersiveStatusBarUtil().apply {
            init(this@LoginActivity)
            setStatusIconColor(this@LoginActivity, true)
        }

        progressDialog = BaseProgressDialog(this)

        codeButton.setOnClickListener(this)
        loginButton.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        // Removing every callback stops the self-reposting countdown, so no tick touches
        // codeButton after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.codeButton -> {
                // Only the length is checked, so any text of 11 or more characters passes, digits
                // or not.
                if (phoneEditText.text.toString().length < 11) {//手机号的正确性
                    ToastUtils.show("请输入正确的手机号")
                } else {
                    // While the countdown is above zero, further taps are ignored without any
                    // message.
                    if (getCodeTime <= 0) {
                        progressDialog?.show()
                        getCode()
                    }
                }
            }
            R.id.loginButton -> {//登录
                when {
                    phoneEditText.text.toString().isEmpty() -> ToastUtils.show("请输入手机号")
                    codeEditText.text.toString().isEmpty() -> ToastUtils.show("请输入验证码")
                    else -> {
                        progressDialog?.show()
                        login()
                    }
                }
            }
        }
    }

    /**
     * 登陆完成
     */
    private fun onLoginFinish(msg: String?) {
        // A network callback can arrive after destroy; returning early keeps it from touching the
        // dialog or starting navigation.
        if (isDestroyed) return
        progressDialog?.dismiss()
        // Null stands for a failed request; a success whose data is null is handled the same way
        // and stays on this page.
        if (msg != null) {
            ToastUtils.show("登录成功")
            ARouter.getInstance().build("/user/main").navigation()
            finish()
        }
    }

    /**
     * 登录
     */
    private fun login() {

        val call = apiService.login(
            buildBody(
                LoginRequest(
                    phoneEditText.text.toString(),
                    codeEditText.text.toString()
                )
            )
        )
        httpRequest(
            call,
            object : DefaultObserver<DefaultResponse<String>>() {
                override fun onSuccess(t: DefaultResponse<String>) {
                    // The phone text and the returned data, used as the token, are stored before
                    // onLoginFinish decides whether to navigate.
                    val user = User()
                    user.mobile = phoneEditText.text.toString()
                    user.token = t.data
                    UserInfoManager.get().save(user)
                    onLoginFinish(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onLoginFinish(null)
                }
            })
    }

    /**
     * 获取验证码完成
     */
    private fun onGetCodeFinish(msg: String?) {
        if (isDestroyed) return
        progressDialog?.dismiss()
        if (msg != null) {
            ToastUtils.show(msg)
            // Example: the first run, posted at once, lowers 60 to 59 and shows "59秒"; each later
            // run comes 1000 ms after the one before, and the run that reaches 0 restores the
            // label and stops reposting.
            getCodeTime = 60
            handler.post(object : Runnable {
                override fun run() {
                    getCodeTime -= 1
                    if (getCodeTime <= 0) {
                        codeButton.setText(R.string.login_get_code)
                    } else {
                        codeButton.text = getCodeTime.toString() + "秒"
                        handler.postDelayed(this, 1000)
                    }
                }
            })
        }
    }

    // Opens the register route without finishing this activity, so back returns to login.
    fun toRegister(view: View) {
        ARouter.getInstance().build("/user/register").navigation();
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        val call = apiService.sendLoginSms(
            buildBody(
                CodeRequest(
                    phoneEditText.text.toString()
                )
            )
        )
        httpRequest(
            call,
            object : DefaultObserver<DefaultResponse<String>>() {
                override fun onSuccess(t: DefaultResponse<String>) {
                    // The returned data is shown as the toast text, and a non-null value starts
                    // the countdown.
                    onGetCodeFinish(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onGetCodeFinish(null)
                }
            })
    }


}
