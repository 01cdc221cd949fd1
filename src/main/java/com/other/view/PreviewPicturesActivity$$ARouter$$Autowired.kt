package com.other.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewPicturesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val parent = `object` as PreviewPicturesActivity
        // With no extras, or no "url" key, the field keeps its current value rather than becoming
        // null.
        parent.url = if (parent.intent.extras == null) parent.url else parent.intent.extras!!.getString("url", parent.url)
    }
}
