/*
 * Loads payment details from apiService.order and shows them with PayDetailAdapter, or an empty
 * view when nothing comes back. initView sets up the list and pull-to-refresh; initData runs the
 * request, and both pull-to-refresh and a successful payment result with request code 1 call it
 * again. On success and on error alike, the refresh indicator is stopped.
 */
package com.app.shop.paydetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.shop.mode.PaymentDetails
import com.dorlero.app.R
import com.other.apiService
import com.other.fragment.BaseFragment
import com.other.request.BaseRequest
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PayDetailFragment:BaseFragment() {

    /**
     * Replaced with a fresh instance on every non-empty load; it stays uninitialized until a load
     * returns data.
     */
    lateinit var adapter:PayDetailAdapter
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager=LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            }
        // Only pull-to-refresh is used, since the whole list comes from one request.
        requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).setEnableLoadMore(false)
            setListener()
        }

    override fun initData() {
        httpRequest(
            apiService.order(BaseRequest().buildBody()),object :DefaultObserver<DefaultResponse<List<PaymentDetails>>>(){
            override fun onSuccess(data: DefaultResponse<List<PaymentDetails>>) {
                // An empty list and a failed request end in the same view state: the empty text is
                // shown and the list is hidden.
                if (data.data.size>0){
                    requireView().findViewById<TextView>(R.id.empty).visibility=View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                     // The list is copied into a MutableList because PayDetailAdapter takes one; a
                     // new adapter replaces the old one instead of updating it.
                     adapter=PayDetailAdapter(requireActivity(),data.data.toMutableList())
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
                }else{
                    requireView().findViewById<TextView>(R.id.empty).visibility=View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                }
                // Called after either branch, so the refresh header stops whether or not data
                // arrived.
                requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).finishLoadMore()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                requireView().findViewById<TextView>(R.id.empty).visibility=View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE

                requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).finishLoadMore()
            }
        })
    }

    private fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.freshLayout).setOnRefreshListener {
            initData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pay_detail
    }


    /**
     * Receives results forwarded by PayDetailActivity, because the payment screen is started on
     * the activity, not on this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after a successful payment started from the list
        if (requestCode==1&&resultCode== Activity.RESULT_OK){
            initData()
        }
    }
}
