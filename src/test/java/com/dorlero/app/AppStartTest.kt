/*
 * Checks the launch path. Routing to the main screen starts MainActivity, a saved user survives a
 * restart, and the login screen shows its hints, its code button text and a visible login button.
 */
package com.dorlero.app

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.app.login.LoginActivity
import com.app.main.MainActivity
import com.other.RoutePath
import com.other.apiService
import com.other.data.User
import com.other.data.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {

    @Test
    fun startsFromTheManifestIntoTheLoginScreen() {
        // Touching apiService first makes the test fail early if the client cannot be built.
        assertNotNull(apiService)
        ARouter.getInstance().build(RoutePath.main).navigation()
        // Robolectric records the started activity on the shadow application instead of launching
        // it, so only the component name is compared.
        assertEquals(MainActivity::class.java.name, org.robolectric.Shadows.shadowOf(app).nextStartedActivity.component?.className)
        UserInfoManager.get().save(User().apply { mobile = OWNER; token = "t" })
        // restartApp builds a new App over the same base context, so the token has to come back
        // from storage.
        restartApp()
        assertEquals("t", UserInfoManager.get().user?.token)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("请输入手机号", login.findViewById<EditText>(R.id.phoneEditText).hint)
        assertEquals("请输入验证码", login.findViewById<EditText>(R.id.codeEditText).hint)
        assertEquals("获取验证码", login.findViewById<Button>(R.id.codeButton).text)
        assertEquals(View.VISIBLE, login.findViewById<Button>(R.id.loginButton).visibility)
    }
}
