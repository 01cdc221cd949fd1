/*
 * Copies the "id" and "hasPay" intent extras into a ShopDetailsActivity when ARouter injects it,
 * keeping each field's current value when its extra is absent.
 */
package com.app.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired"
class `ShopDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService?=null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        (target as ShopDetailsActivity).id = target.intent.getIntExtra("id", target.id ?: 0)

        // hasPay falls back to false when both the extra and the field are null.
        target.hasPay = target.intent.getBooleanExtra("hasPay", target.hasPay ?: false)
    }

}
