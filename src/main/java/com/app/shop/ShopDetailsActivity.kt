/*
 * Shows one shop's details, loaded by id from the server, and lets the user page through photos,
 * pull to refresh, open map navigation, dial, or open the payment list. onCreate has ARouter
 * inject id and hasPay before hasPay picks the visible buttons and before refresh builds its
 * request. Every load, whether on launch, by pull or after an OK result for request code 1, ends
 * in onRefreshFinish. That method stores the details in data for the navigation click and redraws
 * all fields, and a null result blanks them. Payment rows appear only when hasPay is true and
 * their own value is non-empty.
 */
package com.app.shop

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.mode.ShopDetails
import com.app.shop.mode.ShopDetailsRequest
import com.app.shop.view.ShopPhotosAdapter
import com.app.utils.AppUtils
import com.cc.pay.Pay
import com.cc.utils.ImmersiveStatusBarUtil
import com.dorlero.app.R
import com.other.apiService
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import com.other.view.page.IHotViewIndicator
import kotlinx.android.synthetic.main.shop_details.*

class ShopDetailsActivity : Activity(), View.OnClickListener {
    private var pay: Pay? = null

    // Filled from the "id" intent extra by ShopDetailsActivity$$ARouter$$Autowired
    @JvmField
    var id: Int? = 0

    // Filled from the "hasPay" intent extra by ShopDetailsActivity$$ARouter$$Autowired
    @JvmField
    var hasPay: Boolean? = false

    // Last loaded details, or null before the first load or after a failed one.
    private var data: ShopDetails? = null

    // The open navigation dialog, kept so a repeated tap or onDestroy can dismiss it.
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shop_details)
        // With an immersive status bar, the top bar is moved down and the top layer padded by the
        // status bar height, so their content is not drawn under the bar.
        ImmersiveStatusBarUtil().apply {
            init(this@ShopDetailsActivity)
            if (isSupportImmersiveStatusBar()) {
                (topView.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.topMargin = getStatusBarHeight(this@ShopDetailsActivity)
                    // Setting the params back makes the view lay out again with the new margin.
                    topView.layoutParams = it
                }
                topLayerView.also {
                    it.setPadding(it.paddingLeft, getStatusBarHeight(this@ShopDetailsActivity), it.paddingRight, it.paddingBottom)
                }
            }
            setStatusIconColor(this@ShopDetailsActivity, false)
        }
        // Must come before hasPay and id are read below; until then they hold their defaults false
        // and 0.
        ARouter.getInstance().inject(this)
        if (hasPay == true) {
            openPaymentDetailsTextView.visibility = View.VISIBLE;
            resume.visibility = View.GONE;
        } else {
            openPaymentDetailsTextView.visibility = View.GONE;
            resume.visibility = View.VISIBLE;
        }
        // Keeps the "page/total" label current; current is zero-based, so the third of five photos
        // reads 3/5.
        photosView.addViewIndicator(object : IHotViewIndicator<String> {
            var current = 0

            var number = 0

            override fun onNumberChange(newNumber: Int) {
                number = newNumber
                onChange()
            }

            override fun onCurrentPageChange(currentPagePosition: Int, t: String) {
                current = currentPagePosition
                onChange()
            }

            private fun onChange() {
                photosIndexTextView.text = "${current + 1}/${number}"
            }
        })
        photosView.setAdapter(ShopPhotosAdapter().also {
            // Tapping a photo opens the preview route with that photo's URL.
            it.setOnItemClickListener { parent, view, position, id ->
                val url = it.dataList[position]
                ARouter.getInstance()
                    .build("/preview/pictures")
                    .withString("url", url)
                    .navigation()
            }
        })
        refreshLayout.setOnRefreshListener {
            refresh()
        }
        // Blanks the page and hides the payment rows until the first response arrives.
        onRefreshFinish(null)
        refresh()
        openPaymentDetailsTextView.setOnClickListener(this)
        backImageView.setOnClickListener(this)
        resume.setOnClickListener(this)
        naviagtor.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pay?.destroy()
        dialog?.dismiss()
    }

    private fun onRefreshFinish(data: ShopDetails?) {
        // A response that arrives after the activity is destroyed is dropped, so no view is
        // touched.
        if (isDestroyed) return
        refreshLayout.finishRefresh()
        this.data = data
        typeTextView.visibility = View.GONE
        // For example, hasPay true with a non-empty dateType shows the row, while an empty
        // dateType or hasPay false hides it; the rows below follow the same rule.
        payModeLayout.visibility =
            if (data?.dateType.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        payModeTextView.text = data?.dateType
        personInChargeLayout.visibility =
            if (data?.userName.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        personInChargeTextView.text = data?.userName
        rentLayout.visibility =
            if (data?.service.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        // With null data this text reads "￥null", but the row is hidden in that case.
        rentTextView.text = "￥" + data?.service
        bondLayout.visibility =
            if (data?.guarantee.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        bondTextView.text = "￥" + data?.guarantee
        depositLayout.visibility =
            if (data?.deposite.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        depositTextView.text = "￥" + data?.deposite
        lyRentMoney.visibility =
            if (data?.payAmount.isNullOrEmpty() || hasPay == false) View.GONE else View.VISIBLE
        tv_rentMoney.text = "￥" + data?.payAmount

        // Only a paid view with a non-blank contactDays shows the cooperation term; every other
        // case shows leftDay.
        if(hasPay == true){
            if(!data?.contactDays.isNullOrBlank())
            {   //有合作期限 ==》合作期限
                periodOfCooperationTypeTextView.text = "合作期限："
                cooperation.text = data?.contactDays
            }else   //无合作期限 ==》可租时段
            {
                periodOfCooperationTypeTextView.text = "可租时段："
                cooperation.text = data?.leftDay
            }
        }else     //未付款 ==》可租时段
        {
            periodOfCooperationTypeTextView.text = "可租时段："
            cooperation.text = data?.leftDay
        }
        addressTextView.text = data?.address
        nameTextView.text = data?.name
        photosView.setDataList(data?.photo)
    }

    private fun refresh() {
        // A null id is sent as 0.
        httpRequest(apiService.indexDetail(buildBody(ShopDetailsRequest(id ?: 0))),
            object : DefaultObserver<DefaultResponse<ShopDetails>>() {
                override fun onSuccess(data: DefaultResponse<ShopDetails>) {
                    // The response's data may be null, in which case the page is blanked.
                    onRefreshFinish(data.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed request still ends the refresh spinner and clears the page.
                    onRefreshFinish(null)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and results leave the page as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refresh()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.naviagtor -> {//导航
                // Before the details load, or after a failed load, there is no place to go to.
                val data = data ?: return
                // Any earlier dialog is closed first so that only one is ever open.
                dialog?.dismiss()
                dialog = AppUtils.showMapNavigationDialog(
                    this@ShopDetailsActivity,
                    data.lng,
                    data.lat,
                    data.address
                )
            }

            R.id.resume -> {//电话
                Intent(Intent.ACTION_DIAL).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = Uri.parse("tel: 13000000000")
                }.also {
                    // runCatching keeps the activity from crashing when no app can handle the dial
                    // intent.
                    runCatching { startActivity(it) }
                }
            }

            R.id.backImageView -> { //返回
                finish()
            }

            R.id.openPaymentDetailsTextView -> {
                // Opens the payment list with no extras, so it does not receive this shop's id.
                ARouter.getInstance()
                    .build("/shop/paymentDetails/list")
                    .navigation()
            }
        }
    }

}
