/*
 * Shows the user-center tab: the phone number and name fetched from the server, a pull-to-refresh,
 * a logout button and a tappable platform contact number. The fields start cleared, and each tab
 * resume or pull calls refresh. refresh sends a user-center request, and both its success and its
 * error end in onRefreshFinish, which finishes the refresh and fills the fields. Logout asks for
 * confirmation, saves null user info and opens the login route in a new task. The contact text
 * opens the dialer with the fixed number.
 */
package com.app.my

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.my.mode.UserCenter
import com.cc.tab.ViewPagerFragment
import com.cc.utils.ImmersiveStatusBarUtil
import com.dorlero.app.R
import com.other.apiService
import com.other.data.UserInfoManager
import com.other.request.BaseRequest
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MainMyFragment: ViewPagerFragment(), View.OnClickListener {
    private val statusUtils = ImmersiveStatusBarUtil()
    /**
     * This fixed number is used for both the contact label and the tel: URI of the dial intent.
     */
    private val mobile = "13000000000"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_my, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusUtils.setTitlePaddingTop(view)
        requireView().findViewById<TextView>(R.id.platformContactTextView).text = "联系平台：$mobile"
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refresh()
        }
        // Passing null blanks the name and leaves the phone label with only its prefix until the
        // first response arrives.
        onRefreshFinish(null)
        requireView().findViewById<ImageView>(R.id.exitImageView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.platformContactTextView).setOnClickListener(this)
    }

    override fun onViewPagerFragmentResume() {
        super.onViewPagerFragmentResume()
        statusUtils.setStatusIconColor(activity, true)
        refresh()
    }

    private fun refresh() {
        httpRequest(apiService.userCenter(
            buildBody(BaseRequest())
        ), object: DefaultObserver<DefaultResponse<UserCenter>>() {
            override fun onSuccess(data: DefaultResponse<UserCenter>) {
                onRefreshFinish(data.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onRefreshFinish(null)
            }
        })
    }

    private fun onRefreshFinish(data: UserCenter?) {
        // A response that arrives after the fragment's view is gone must not touch the views.
        if(view == null) return
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // With null data the prefix stays and the number part is empty, while the name receives
        // null, which a TextView shows as empty.
        requireView().findViewById<TextView>(R.id.phoneTextView).text = "手机号：" + (data?.mobile ?: "")
        requireView().findViewById<TextView>(R.id.nameTextView).text = data?.name
    }

    override fun onClick(v: View?) {
        val context = context

        when(v?.id) {
            R.id.exitImageView -> {
                val dialog = AlertDialog.Builder(activity)
                dialog.setTitle("提示")
                dialog.setMessage("您确定要退出本应用吗?")
                // User info is cleared before navigating. NEW_TASK together with CLEAR_TASK drops
                // the existing task's activities, so pressing back cannot return here.
                dialog.setPositiveButton("确定") { _: DialogInterface, _: Int ->
                    UserInfoManager.get().save(null)
                    ARouter.getInstance()
                        .build("/user/login")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation()

                }
                dialog.setNegativeButton("取消") { _: DialogInterface, _: Int ->

                }
                dialog.show()
            }
            R.id.platformContactTextView -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val data = Uri.parse("tel:${mobile}")
                intent.data = data
                try {
                    // context is null-checked because the fragment may be detached. Any failure to
                    // start the dialer, such as no app handling ACTION_DIAL, is swallowed by
                    // returning.
                    context?.startActivity(intent)
                } catch(e: Throwable) {
                    return
                }
            }
        }
    }
}
