/*
 * Copies launch extras from a ShopPaymentActivity's intent into its public fields when ARouter
 * injection runs, keeping each field's current value when its key is absent.
 */
package com.app.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShopPaymentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ShopPaymentActivity = target as ShopPaymentActivity
        // getIntExtra falls back to the field's own value, so a launch without "contact_id" leaves
        // contactId at its initializer of -1.
        substitute.contactId = substitute.intent.getIntExtra("contact_id", substitute.contactId)
        substitute.orderId = substitute.intent.getIntExtra("order_id", substitute.orderId)
        // The string fields first need a non-null extras Bundle; with no extras at all, each keeps
        // its current value, such as "0".
        substitute.amount = if (null == substitute.intent.getExtras()) substitute.amount else substitute.intent.getExtras()!!.getString("amount", substitute.amount)
        substitute.deposite = if (null == substitute.intent.getExtras()) substitute.deposite else substitute.intent.getExtras()!!.getString("deposite", substitute.deposite)
        substitute.guarantee = if (null == substitute.intent.getExtras()) substitute.guarantee else substitute.intent.getExtras()!!.getString("guarantee", substitute.guarantee)
        substitute.service = if (null == substitute.intent.getExtras()) substitute.service else substitute.intent.getExtras()!!.getString("service", substitute.service)
    }
}
