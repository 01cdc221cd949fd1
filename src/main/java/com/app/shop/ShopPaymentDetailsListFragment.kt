/*
 * Shows the bill list as a single unpaged load of order details, each carrying its payment records
 * as child nodes, drawn by ShopPaymentDetailsListAdapter. loadData posts a BaseRequest, reshapes
 * the reply into nodes and passes them to onLoadDataFinish, or passes null on failure. A return
 * from the payment screen with RESULT_OK under request code 1 calls refresh().
 */
package com.app.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.shop.mode.PaymentDetails
import com.app.shop.mode.PaymentRecord
import com.cc.utils.ImmersiveStatusBarUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dorlero.app.R
import com.other.apiService
import com.other.fragment.BaseLoadListFragment
import com.other.request.BaseRequest
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest

class ShopPaymentDetailsListFragment : BaseLoadListFragment<BaseNode>(), View.OnClickListener {

    /**
     * Paging is off, so one request fills the whole list and the page argument is only passed back
     * to onLoadDataFinish.
     */
    override fun isEnableLoad(): Boolean {
        return false
    }

    private val statusUtils = ImmersiveStatusBarUtil()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_payment_details_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusUtils.init(activity)
        statusUtils.setTitlePaddingTop(view)
        requireView().findViewById<TextView>(R.id.titleTextView).text = "账单列表"
        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the host activity because its record rows start the payment screen from
        // it.
        init(ShopPaymentDetailsListAdapter(requireActivity()))
        requireView().findViewById<ImageView>(R.id.backImageView).setOnClickListener(this)
    }

    override fun onViewPagerFragmentResume() {
        super.onViewPagerFragmentResume()
        statusUtils.setStatusIconColor(activity, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the request code the adapter uses when it opens the payment route.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refresh()
        }
    }

    override fun loadData(page: Int) {
        httpRequest(
            apiService.order(buildBody(BaseRequest())),
            object : DefaultObserver<DefaultResponse<List<PaymentDetails>>>() {
                override fun onSuccess(data: DefaultResponse<List<PaymentDetails>>) {
                    // Only details go into items directly; their records travel as child nodes. A
                    // detail whose list is null is still added but gets no child list.
                    val items: ArrayList<BaseNode> = ArrayList()
                    val details: List<PaymentDetails>? = data.data
                    if (details != null) {
                        for (detail in details) {
                            items.add(detail)
                            val records: List<PaymentRecord> = detail.list ?: continue
                            // Setting a fresh list on each load means a reload replaces the
                            // detail's children instead of adding to them.
                            detail.setChildNode(ArrayList())
                            for (record in records) {
                                detail.childNode?.add(record)
                            }
                        }
                    }
                    // A null details field still ends with an empty list, while a failed request
                    // reports null instead.
                    onLoadDataFinish(page, items)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onLoadDataFinish(page, null)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backImageView -> activity?.finish()
        }
    }
}
