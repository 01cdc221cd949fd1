/*
 * Copies the "url" extra from the launching intent into PreviewPicturesActivity.url when ARouter
 * injects the activity, leaving the field unchanged when the intent has no extras.
 */
package com.other.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewPicturesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PreviewPicturesActivity
        // getString with a default returns the current url when the bundle lacks the key.
        substitute.url = if (substitute.intent.extras == null) substitute.url else substitute.intent.extras!!.getString("url", substitute.url)
    }
}
