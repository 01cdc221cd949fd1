/*
 * Robolectric tests of the bill list and of paying a bill with Alipay and WeChat, where each
 * payment SDK answers with a code the test sets through PayTask.answer or WXAPIFactory.answer.
 * bills opens the list by its ARouter path, payment follows the first record's pay button into
 * ShopPaymentActivity built from the intent it was started with, and pay selects a method and
 * presses pay. The answers are set on the classes, not on instances, so the @After method restores
 * both after every test to keep one test's answer out of the next.
 */
package com.dorlero.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.app.shop.ShopPaymentActivity
import com.app.shop.paydetail.PayDetailActivity
import com.cc.pay.PayFactory
import com.cc.pay.PayListener
import com.cc.pay.impl.WeiXinPayManager
import com.dorlero.app.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class PayTest : AppTest() {

    @After
    fun payersCancelAgain() {
        PayTask.answer("6001")
        WXAPIFactory.answer(BaseResp.ErrCode.ERR_USER_CANCEL)
    }

    private fun bills(): PayDetailActivity {
        ARouter.getInstance().build("/shop/paymentDetails/list").navigation()
        val bills = started<PayDetailActivity>()
        // The list counts as loaded once its RecyclerView has an adapter or the empty view is
        // visible, so the same wait serves users with and without bills.
        await("bills") {
            bills.findViewById<RecyclerView>(R.id.recyclerView).adapter != null || bills.findViewById<View>(R.id.empty).visibility == View.VISIBLE
        }
        return bills
    }

    /**
     * A bill is a row of the outer list and holds an inner_list of records, so a record is reached
     * in two steps: the bill row, then the record row inside it.
     */
    private fun record(bills: PayDetailActivity, bill: Int, record: Int): View =
        row(row(bills.findViewById(R.id.recyclerView), bill).findViewById(R.id.inner_list), record)

    /** The payment screen of a bill's first record, opened from its pay button. */
    private fun payment(): ActivityController<ShopPaymentActivity> {
        val bills = bills()
        record(bills, 0, 0).findViewById<View>(R.id.operationTextView).performClick()
        // The pay button starts the payment screen for a result with request code 1; the test
        // builds that screen from the same intent, so it gets exactly the extras the bill list
        // sent.
        val opened = shadowOf(bills).nextStartedActivityForResult
        assertEquals(1, opened.requestCode)
        return Robolectric.buildActivity(ShopPaymentActivity::class.java, opened.intent).setup()
    }

    private fun pay(screen: ShopPaymentActivity, method: Int) {
        screen.findViewById<RadioGroup>(R.id.payRadioGroup).check(method)
        screen.findViewById<View>(R.id.payTextView).performClick()
    }

    /** WeChat's answer, as the stand-in app sends it to the entry activity. */
    private fun weChatAnswers(): Intent {
        // The wait lasts until WeiXinPayManager.get().weiXinPay is set. Other started intents may
        // be queued ahead, so they are skipped until the one for WXPayEntryActivity, which is then
        // built so it can handle the answer.
        await("WeChat") { WeiXinPayManager.get().weiXinPay != null }
        var answer = shadowOf(app).nextStartedActivity
        while (answer.component?.className != WXPayEntryActivity::class.java.name) answer = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        idleFor(0)
        return answer
    }

    @Test
    fun billsShowTheirRecordsAndReloadAfterAPayment() {
        login()
        val bills = bills()
        assertEquals("账单列表", bills.findViewById<TextView>(R.id.titleTextView).text.toString())
        // The first bill's first record is unpaid and shows only the pay button; the second bill's
        // record shows only the paid label.
        val unpaid = record(bills, 0, 0)
        assertEquals("东门一号铺 12月租金", unpaid.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("￥3000", unpaid.findViewById<TextView>(R.id.desc).text.toString())
        assertEquals(View.GONE, unpaid.findViewById<View>(R.id.operationTextViewHas).visibility)
        val paid = record(bills, 1, 0)
        assertEquals(View.GONE, paid.findViewById<View>(R.id.operationTextView).visibility)
        assertEquals(View.VISIBLE, paid.findViewById<View>(R.id.operationTextViewHas).visibility)
        // A pull on freshLayout sends /index/order again, making 2 requests.
        pull(bills.findViewById(R.id.freshLayout))
        assertEquals(2, requests("/index/order").size)

        record(bills, 0, 0).findViewById<View>(R.id.operationTextView).performClick()
        // Returning RESULT_OK for the payment request makes the list reload, which is the third
        // /index/order request.
        shadowOf(bills).receiveResult(shadowOf(bills).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        await("reload") { requests("/index/order").size == 3 }
        bills.findViewById<View>(R.id.backImageView).performClick()
        assertTrue(bills.isFinishing)

        // A second user with no bills must get the empty view.
        login("13900000041")
        assertEquals(View.VISIBLE, bills().findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun alipayPaysOnceAndTellsEachOutcome() {
        login()
        val screen = payment().get()
        // The amount string "3000" passed from the bill is shown with two decimals.
        assertEquals("¥3000.00", screen.findViewById<TextView>(R.id.amountTextView).text.toString())
        pay(screen, R.id.aliPayRadioButton)
        // With the default answer, the first attempt sends one pay request with pay_type 2 for the
        // Alipay button and leaves the screen open.
        await("cancelled") { requests("/index/pay").size == 1 }
        idleFor(500)
        assertFalse(screen.isFinishing)
        assertEquals(2, requests("/index/pay").single().data.getIntValue("pay_type"))

        // A failure answer is shown in parentheses in the toast, as 4000 is here; only 9000
        // finishes the screen with RESULT_OK. All three attempts post the same order_id, 1201, so
        // an attempt that did not succeed leaves the order unchanged.
        PayTask.answer("4000")
        pay(screen, R.id.aliPayRadioButton)
        awaitToast("支付失败(4000)")
        PayTask.answer("9000")
        pay(screen, R.id.aliPayRadioButton)
        awaitToast("支付成功")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf(1201, 1201, 1201), requests("/index/pay").map { it.data.getIntValue("order_id") })
    }

    @Test
    fun weChatAnswersThroughItsEntryActivity() {
        login()
        val screen = payment().get()
        // Each WeChat attempt is answered through WXPayEntryActivity before the screen reacts:
        // with the default answer the screen stays open and pay_type is 1, ERR_SENT_FAILED is
        // toasted as -3, and ERR_OK sets RESULT_OK.
        pay(screen, R.id.wxPayRadioButton)
        weChatAnswers()
        assertEquals(1, requests("/index/pay").single().data.getIntValue("pay_type"))
        assertFalse(screen.isFinishing)

        WXAPIFactory.answer(BaseResp.ErrCode.ERR_SENT_FAILED)
        pay(screen, R.id.wxPayRadioButton)
        weChatAnswers()
        assertEquals("支付失败(-3)", toast())

        WXAPIFactory.answer(BaseResp.ErrCode.ERR_OK)
        pay(screen, R.id.wxPayRadioButton)
        val paid = weChatAnswers()
        assertEquals("支付成功", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Building the entry activity again with the same answer must not toast success a second
        // time.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, paid).setup()
        assertEquals(1, toasts().count { it == "支付成功" })
    }

    @Test
    fun noAnswerReachesAClosedScreenAndErrorsAreTold() {
        login()
        val payment = payment()
        // The screen is destroyed after WeChat has been called but before its answer arrives, and
        // the late answer must toast nothing.
        WXAPIFactory.answer(BaseResp.ErrCode.ERR_OK)
        pay(payment.get(), R.id.wxPayRadioButton)
        await("WeChat") { WeiXinPayManager.get().weiXinPay != null }
        payment.pause().stop().destroy()
        weChatAnswers()
        assertNull(toast())

        var error: String? = null
        // A pay type the factory does not know, 9 here, reports through onError instead of
        // throwing, even with null as its second argument.
        PayFactory.get(9).pay(app, null, object : PayListener {
            override fun onSuccess() {}
            override fun onCancel() {}
            override fun onError(errorMsg: String?) { error = errorMsg }
        })
        assertEquals("没有这个支付接口", error)

        // Opening the payment route directly for order 1101 gets a server refusal, which is
        // toasted while the screen stays open.
        ARouter.getInstance().build("/shop/payment").withInt("order_id", 1101).withString("amount", "3000").navigation()
        val paid = started<ShopPaymentActivity>()
        pay(paid, R.id.aliPayRadioButton)
        awaitToast("订单已支付")
        assertFalse(paid.isFinishing)
    }
}
