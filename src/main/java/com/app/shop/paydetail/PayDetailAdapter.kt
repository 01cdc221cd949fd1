/*
 * Renders payments as nested lists: each PaymentDetails row holds its own vertical RecyclerView of
 * PaymentRecord entries. Tapping a record's pay button opens the payment route for a result, and
 * that result comes back through the hosting activity.
 */
package com.app.shop.paydetail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.mode.PaymentDetails
import com.app.shop.mode.PaymentRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class PayDetailAdapter(var activity: Activity,datas:MutableList<PaymentDetails>):BaseQuickAdapter<PaymentDetails,BaseViewHolder>(R.layout.item_pay_detail,datas) {

    override fun convert(holder: BaseViewHolder, item: PaymentDetails) {
        holder.getView<RecyclerView>(R.id.inner_list).apply {
            // A new inner adapter is built on every bind, so a recycled row always shows the
            // current item's records.
            layoutManager= LinearLayoutManager(this@PayDetailAdapter.context, RecyclerView.VERTICAL, false)
            adapter=PayDetailInnerAdapter(activity, item.list)
        }
    }


    class PayDetailInnerAdapter(var activity: Activity,inners:MutableList<PaymentRecord>):BaseQuickAdapter<PaymentRecord,BaseViewHolder>(R.layout.item_pay_detail_inner,inners){
        override fun convert(holder: BaseViewHolder, item: PaymentRecord) {
            holder.setText(com.cc.pay.R.id.title,item.title)
            holder.setText(R.id.desc,"￥"+item.cash)
            // setGone hides the view when the condition is true: status "1" hides the pay button
            // and shows operationTextViewHas, "0" does the reverse, and any other value leaves
            // both visible.
            holder.setGone(R.id.operationTextView,item.status=="1")
            holder.setGone(R.id.operationTextViewHas,item.status=="0")

            holder.getView<TextView>(R.id.operationTextView).setOnClickListener {
                // Request code 1 on the activity is the code PayDetailFragment.onActivityResult
                // checks, reached through PayDetailActivity forwarding the result, before it
                // reloads.
                ARouter.getInstance().build("/shop/payment")
                    .withInt("order_id",item.orderId)
                    .withInt("contact_id",item.contactId)
                    .withString("amount",item.cash)
                    .navigation(
                        activity,1
                    )
            }
        }

    }
}
