/*
 * Shows one message in a WebView. The message id arrives through ARouter injection, a detail
 * request is sent for it, and the reply is wrapped in an HTML page with the escaped title and time
 * above the content. onCreate must call inject before init so the request uses the passed id
 * instead of the default 0. A failed request or empty content loads an empty page, and the back
 * image finishes the activity.
 */
package com.app.message

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.app.message.mode.MessageDetails
import com.app.message.mode.MessageDetailsRequest
import com.cc.utils.ImmersiveStatusBarUtil
import com.dorlero.app.R
import com.other.apiService
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest

class MessageDetailsActivity: Activity(), View.OnClickListener {
    @Autowired
    @JvmField
    var id: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.message_details)
        val statusUtils = ImmersiveStatusBarUtil()
        statusUtils.init(this)
        statusUtils.setTitlePaddingTop(this)
        statusUtils.setStatusIconColor(this, true)
        findViewById<TextView>(R.id.titleTextView)
            .setText("消息详情")
        init()
        findViewById<ImageView>(R.id.backImageView)
            .setOnClickListener(this)
    }

    private fun onRefreshFinish(data: MessageDetails?) {
        // A reply can arrive after the activity is destroyed, and returning here keeps it from
        // touching the views.
        if(isDestroyed) return
        // With null data the null-or-empty check is true, so data!! is reached only for non-null
        // data. Title and time are HTML-escaped, but content is inserted as is and keeps its own
        // markup.
        val html = if(data?.content.isNullOrEmpty()) "" else
"<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><h1>" +
"${TextUtils.htmlEncode(data!!.title.toString())}</h1><p style=\"color:#999999\">${TextUtils.htmlEncode(data.time.toString())}</p><body>" +
"${data.content}</body></html>"
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,html,"text/html","utf-8",null)
    }

    private fun init() {
        httpRequest(apiService.messageDetail(
            buildBody(MessageDetailsRequest(id ?: -1))
        ), object: DefaultObserver<DefaultResponse<MessageDetails>>() {
            override fun onSuccess(data: DefaultResponse<MessageDetails>) {
                onRefreshFinish(data.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onRefreshFinish(null)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.backImageView -> finish()
        }
    }
}
