/*
 * Renders a two-level list: PaymentDetails rows show a date, and PaymentRecord rows show a title,
 * an amount and a status-dependent action. getItemType picks which of the two providers draws each
 * row. Tapping a record's action opens the payment route for that record and asks for a result.
 */
package com.app.shop

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.mode.PaymentDetails
import com.app.shop.mode.PaymentRecord
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class ShopPaymentDetailsListAdapter(val activity: Activity) :
    BaseNodeAdapter() {

    init {
        addFullSpanNodeProvider(PaymentDetailsAdapter())
        addFullSpanNodeProvider(PaymentRecordAdapter())
    }

    /**
     * The item type must match each provider's itemViewType: PaymentDetails gives 0 and
     * PaymentRecord gives 1. Anything else gives -1, which no provider handles.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is PaymentDetails -> 0
            is PaymentRecord -> 1
            else -> -1
        }
    }

    private inner class PaymentDetailsAdapter : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 0

        override val layoutId: Int
            get() = R.layout.shop_payment_details_list_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val details: PaymentDetails = item as PaymentDetails
            helper.setText(R.id.dateTextView, details.date)
        }
    }

    private inner class PaymentRecordAdapter : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 1

        override val layoutId: Int
            get() = R.layout.shop_payment_details_list_record_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val record: PaymentRecord = item as PaymentRecord
            helper.setText(R.id.titleTextView, record.title)
            helper.setText(R.id.amountTextView, "¥" + record.cash)
            // Status "1" hides the action and status "0" hides the paid marker; any other status,
            // such as "2", shows both.
            helper.setGone(R.id.operationTextView, record.status == "1")
            helper.setGone(R.id.hasPay, record.status == "0")
            addChildClickViewIds(R.id.operationTextView)
            bindChildClick(helper, itemViewType)
        }

        override fun onChildClick(
            helper: BaseViewHolder,
            view: View,
            data: BaseNode,
            position: Int
        ) {
            super.onChildClick(helper, view, data, position)
            val record: PaymentRecord = data as PaymentRecord
            when (view.id) {
                // Only order_id and amount are sent, so the payment screen keeps contactId at -1
                // and deposite, guarantee and service at "0", and its total equals record.cash.
                // Request code 1 is the code the list fragment checks before refreshing.
                R.id.operationTextView -> ARouter.getInstance().build("/shop/payment")
                    .withInt("order_id", record.orderId)
                    .withString("amount", record.cash)
                    .navigation(activity, 1)
            }
        }
    }
}
