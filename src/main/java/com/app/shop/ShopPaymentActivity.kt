/*
 * Shows the total due for one order and pays it through the ALI or WX pay type chosen in a radio
 * group. Launch extras are injected into the public fields in onCreate before the total is drawn.
 * Tapping pay posts a CreatePayRequest, turns the server reply into that channel's payload, and
 * hands it to a Pay from PayFactory; a successful payment sets RESULT_OK and finishes. Both
 * channels share the pay and progressDialog fields, and onDestroy releases them.
 */
package com.app.shop

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.mode.CreatePayRequest
import com.cc.pay.Pay
import com.cc.pay.PayFactory
import com.cc.pay.PayListener
import com.cc.pay.PayType
import com.cc.pay.info.WeiXinPayInfo
import com.cc.utils.ImmersiveStatusBarUtil
import com.cc.utils.OnResult
import com.cc.utils.ToastUtils
import com.dorlero.app.R
import com.other.apiService
import com.other.dialog.BaseProgressDialog
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import org.json.JSONObject
import com.alibaba.fastjson.JSON

class ShopPaymentActivity : Activity(), View.OnClickListener {

    /**
     * These fields are plain JVM fields so the injector can write them directly; each keeps its
     * initializer when the launch omits its extra.
     */
    @JvmField
    var contactId = -1
    @JvmField
    var orderId = -1
    @JvmField
    var amount: String = "0"
    /**
     * The four string fields hold numbers as text and are summed for display, so each must parse
     * as a float or onCreate throws.
     */
    @JvmField
    var deposite: String = "0"
    @JvmField
    var guarantee: String = "0"
    @JvmField
    var service: String = "0"

    /**
     * Holds the current channel instance. Each successful order reply destroys the old one before
     * replacing it, so only one stays live.
     */
    private var pay: Pay? = null
    private var progressDialog: BaseProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = BaseProgressDialog(this)
        setContentView(R.layout.shop_payment)
        // Injection must run before the total below is computed; otherwise the total adds up the
        // defaults and shows ¥0.00.
        ARouter.getInstance().inject(this)
        ImmersiveStatusBarUtil().apply {
            init(this@ShopPaymentActivity)
            setTitlePaddingTop(this@ShopPaymentActivity)
            setStatusIconColor(this@ShopPaymentActivity, true)
        }
        findViewById<RadioButton>(R.id.transferAccountsPayRadioButton).visibility = View.GONE
        findViewById<RadioButton>(R.id.offlinePayRadioButton).visibility = View.GONE
        findViewById<TextView>(R.id.titleTextView).text = "支付"
        // Example: amount "100", deposite "50.5", guarantee "0" and service "2" sum to 152.5 and
        // display as "¥152.50".
        findViewById<TextView>(R.id.amountTextView).text =
            "¥" + String.format(
                "%.2f",
                amount.toFloat() + deposite.toFloat() + guarantee.toFloat() + service.toFloat()
            )
        findViewById<TextView>(R.id.payTextView).setOnClickListener(this)
        findViewById<ImageView>(R.id.backImageView).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pay?.destroy()
        progressDialog?.dismiss()
    }

    /**
     * PayType.ALI is used both in the request and in PayFactory.get, so the two must be kept in
     * step.
     */
    private fun aliPay() {
        progressDialog?.show()
        val result = OnResult<String> { orderInfo ->
            if (isDestroyed) return@OnResult
            progressDialog?.dismiss()
            // A null order string, from either a failed request or an empty data field, only
            // dismisses the dialog.
            if (orderInfo != null) {
                pay?.destroy()
                pay = PayFactory.get(PayType.ALI)
                pay?.pay(this@ShopPaymentActivity, orderInfo, object : PayListener {
                    override fun onSuccess() {
                        if (isDestroyed) return
                        ToastUtils.show("支付成功")
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun onError(error: String?) {
                        if (isDestroyed) return
                        ToastUtils.show(error ?: "网络错误，请稍后重试")
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
        val request = CreatePayRequest(contactId, orderId, PayType.ALI)
        httpRequest(apiService.pay(buildBody(request)), object : DefaultObserver<DefaultResponse<String>>() {
            override fun onSuccess(data: DefaultResponse<String>) {
                // The reply's data string is passed on unchanged as the ALI order info.
                result.onResult(data.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                result.onResult(null)
            }
        })
    }

    /**
     * PayType.WX is used both in the request and in PayFactory.get.
     */
    private fun wxPay() {
        progressDialog?.show()
        val result = OnResult<WeiXinPayInfo> { payInfo ->
            if (isDestroyed) return@OnResult
            progressDialog?.dismiss()
            if (payInfo != null) {
                pay?.destroy()
                pay = PayFactory.get(PayType.WX)
                pay?.pay(this@ShopPaymentActivity, payInfo, object : PayListener {
                    override fun onSuccess() {
                        if (isDestroyed) return
                        ToastUtils.show("支付成功")
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun onError(error: String?) {
                        if (isDestroyed) return
                        ToastUtils.show(error ?: "网络错误，请稍后重试")
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
        val request = CreatePayRequest(contactId, orderId, PayType.WX)
        httpRequest(apiService.pay(buildBody(request)), object : DefaultObserver<DefaultResponse<String>>() {
            override fun onSuccess(data: DefaultResponse<String>) {
                // The WX payload is nested: data is a JSON string whose responseData object holds
                // app_response, itself a JSON string parsed into WeiXinPayInfo. Any failure here,
                // including null data, yields null, which only closes the dialog.
                val payInfo = try {
                    JSON.parseObject(
                        JSONObject(data.data!!).getJSONObject("responseData").getString("app_response"),
                        WeiXinPayInfo::class.java
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                result.onResult(payInfo)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                result.onResult(null)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backImageView -> finish()
            // With neither radio button checked, checkedRadioButtonId is -1 and the tap does
            // nothing.
            R.id.payTextView -> when (findViewById<RadioGroup>(R.id.payRadioGroup).checkedRadioButtonId) {
                R.id.aliPayRadioButton -> aliPay()
                R.id.wxPayRadioButton -> wxPay()
            }
        }
    }
}
