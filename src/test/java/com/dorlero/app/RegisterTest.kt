/*
 * Robolectric tests of merchant registration. The screen is opened from LoginActivity and its
 * fields are filled in one at a time, with register called after each step to check that the next
 * missing or bad field is the one reported. pick goes through the real image picker, answers its
 * platform chooser with a file URI for a cached PNG, and hands the picker's result back to the
 * registration screen. The request is then checked field by field, and each photo must match a
 * base64 data URI of that same file.
 */
package com.dorlero.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.login.LoginActivity
import com.app.register.RegisterAcstivity
import com.app.utils.CommonUtil
import com.lzy.imagepicker.ui.ImageGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Base64

class RegisterTest : AppTest() {

    /**
     * The PNG is copied from a class-path resource into the app cache on first use, so the picker
     * can get a file URI and the sent bytes can later be compared with it.
     */
    private val photo by lazy {
        File(app.cacheDir, "card.png").apply { writeBytes(standin.StandInServer::class.java.getResourceAsStream("/img/shop1.png")!!.readBytes()) }
    }

    private fun registerScreen(): RegisterAcstivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // toRegister is called directly with the login button as its view, and started() returns
        // the activity that it opened.
        login.toRegister(login.findViewById(R.id.loginButton))
        return started()
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * A toast names only the first check that failed, so the order of submits follows the order of
     * the checks.
     */
    private fun submit(screen: RegisterAcstivity, expectedToast: String) {
        screen.register(screen.findViewById(R.id.et_name))
        assertEquals(expectedToast, toast())
    }

    private fun chooseCategory(screen: RegisterAcstivity, position: Int) {
        screen.findViewById<View>(R.id.et_category).performClick()
        // The click is made only once the latest dialog has its RecyclerView.
        await("categories") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerView) != null }
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), position).performClick()
    }

    /** Picks the photo for a slot through the picker, which hands on to the platform's chooser. */
    private fun pick(screen: RegisterAcstivity, slot: Int) {
        // The slot starts the picker for a result, and the picker starts ACTION_GET_CONTENT, which
        // is answered with the photo's file URI. The picker's own result code and intent are then
        // passed back to the registration screen unchanged, the same path a real pick takes.
        screen.findViewById<View>(slot).performClick()
        val toPicker = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImageGridActivity::class.java, toPicker.intent).setup().get()
        val chooser = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun registersAPersonCheckingEachFieldInTurn() {
        val screen = registerScreen()
        submit(screen, "用户名称不能为空")
        type(screen, R.id.et_name, "李四商行")
        submit(screen, "请选择用户分类")
        chooseCategory(screen, 1)
        assertEquals("零售", screen.findViewById<TextView>(R.id.et_category).text.toString())
        submit(screen, "联系人姓名不能为空")
        type(screen, R.id.et_contact, "李四")
        submit(screen, "手机号不能为空")
        // 12345678901 has eleven digits but is still refused, so the phone check looks at more
        // than length.
        type(screen, R.id.et_phone, "12345678901")
        submit(screen, "请输入正确手机号")
        type(screen, R.id.et_phone, "13900000011")
        submit(screen, "身份证号不能为空")
        // The same 17 digits fail with a final 1 and pass with a final X, so the check character
        // is verified.
        type(screen, R.id.et_idCard, "110105194912310021")
        submit(screen, "身份证号不正确")
        type(screen, R.id.et_idCard, "11010519491231002X")
        submit(screen, "请添加身份证正面照")
        pick(screen, R.id.fl_idcard_front)
        // After a pick the front slot shows the image and hides its prompt text.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_front).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_id_front).visibility)
        submit(screen, "请添加身份证背面照")
        pick(screen, R.id.fl_idcard_tail)
        screen.register(screen.findViewById(R.id.et_name))
        awaitToast("注册成功")

        // A person sends type 2, and the second category (position 1) sends category 2; front and
        // back carry the same data URI because both slots were given the same file.
        val sent = requests("/index/register").single().data
        val photoUri = "data:image/png;base64," + Base64.getEncoder().encodeToString(photo.readBytes())
        assertEquals(listOf("李四商行", "2", "2", "李四", "13900000011", "11010519491231002X", photoUri, photoUri),
            listOf("name", "type", "category", "contact", "mobile", "number", "front", "back").map { sent.getString(it) })
        // The success dialog repeats the name, contact and phone, and its button finishes the
        // screen; the whole registration makes only one category request.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("用户名称：李四商行", dialog.findViewById<TextView>(R.id.nickname).text.toString())
        assertEquals("联系人：李四", dialog.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("手机号: 13900000011", dialog.findViewById<TextView>(R.id.phone).text.toString())
        dialog.findViewById<View>(R.id.know).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(1, requests("/index/partner-category").size)
    }

    @Test
    fun registersACompanyOnceAndReportsARefusal() {
        // The same company is registered twice with the same phone; the first attempt may end
        // either way, while the second must end with the already-registered message followed by
        // the general failure toast.
        repeat(2) {
            val screen = registerScreen()
            type(screen, R.id.et_name, "王五公司")
            chooseCategory(screen, 0)
            type(screen, R.id.et_contact, "王五")
            type(screen, R.id.et_phone, "13900000012")
            // The company option hides the personal ID section and asks for a licence number and
            // licence photo instead.
            screen.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rb_company)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.ly_person).visibility)
            submit(screen, "营业执照号不能为空")
            type(screen, R.id.et_biz_code, "91110000100000000A")
            submit(screen, "请添加营业执照")
            pick(screen, R.id.fl_business)
            screen.register(screen.findViewById(R.id.et_name))
            await("answer") { toast() == "注册成功" || toast() == "注册失败" }
        }
        // The first request sends company type 1, category 1 for position 0, the licence number
        // under number, a licence data URI and no front photo.
        val sent = requests("/index/register").first().data
        assertEquals(listOf("1", "1", "91110000100000000A"), listOf("type", "category", "number").map { sent.getString(it) })
        assertTrue(sent.getString("license").startsWith("data:image/png;base64,"))
        assertFalse(sent.containsKey("front"))
        assertEquals(listOf("该手机号已注册", "注册失败"), toasts().takeLast(2))
    }

    @Test
    fun idNumbersNeedTheirCheckCharacter() {
        // An 18-character number must end in its check character, accepted in either case; a
        // 15-digit number passes with no check character, while 16 digits is refused.
        assertTrue(CommonUtil.isIDNumber("11010519491231002X"))
        assertTrue(CommonUtil.isIDNumber("11010519491231002x"))
        assertFalse(CommonUtil.isIDNumber("110105194912310021"))
        assertTrue(CommonUtil.isIDNumber("110105491231002"))
        assertFalse(CommonUtil.isIDNumber("1101054912310021"))
    }
}
