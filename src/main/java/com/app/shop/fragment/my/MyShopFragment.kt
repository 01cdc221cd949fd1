/*
 * Shows the caller's own shops, taken from the my list of the same index request that the nearby
 * list uses. Only pull-to-refresh is wired, so every request asks for page 1. Each non-empty
 * answer builds a new MyShopAdapter over the received list and attaches it, while an empty or
 * failed answer shows the empty view. Tapping a row opens the detail screen with hasPay true.
 */
package com.app.shop.fragment.my

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.fragment.domain.MyDomain
import com.app.shop.fragment.domain.ShopDomain
import com.app.shop.mode.ShopPageRequest
import com.cc.utils.ToastUtils
import com.dorlero.app.R
import com.other.apiService
import com.other.fragment.BaseFragment
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.buildBody
import com.other.request.httpRequest
import kotlinx.android.synthetic.main.fragment_my_shop.*

class MyShopFragment(var array: Array<Double?>, var searchKey: String?) :
    BaseFragment() {

    // Never changed here, so each request sends page 1.
    private var page = 1

    // Set only in onSuccess. Reading it before the first answer throws
    // UninitializedPropertyAccessException.
    lateinit var myShopList: MutableList<MyDomain>

    // Replaced by a new instance on every non-empty answer instead of being updated in place.
    lateinit var adapter: MyShopAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_shop
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // 关闭加载更多功能
        freshLayout.setEnableLoadMore(false)
        setListener()
    }

    override fun initData() {
        httpRequest(
            apiService.index(
                buildBody(
                    ShopPageRequest(
                        searchKey = searchKey ?: "",
                        page = page,
                        lng = array[0],
                        lat = array[1]
                    )
                )
            ),
            object : DefaultObserver<DefaultResponse<ShopDomain>>() {
                override fun onSuccess(data: DefaultResponse<ShopDomain>) {
                    // An answer that arrives after a new search replaced this list finds no views.
                    if (view == null) return
                    // Unlike the nearby list, no entries are filtered out here.
                    myShopList = data.data.my
                    if (myShopList.isNotEmpty()) {
                        empty.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // The click listener below indexes myShopList, which is the same list this
                        // adapter shows, so positions line up.
                        adapter = MyShopAdapter(myShopList)
                        recyclerView.adapter = adapter
                        adapter.setOnItemClickListener { _, _, position ->
                            val item = myShopList[position]
                            ARouter.getInstance()
                                .build("/shop/details")
                                .withInt("id", item.id.toInt())
                                .withBoolean("hasPay", true)
                                .navigation()
                        }
                    } else {
                        // On an empty answer, the previous adapter stays attached but hidden.
                        empty.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    // Load more is disabled in initView, so normally only the refresh indicator is
                    // running.
                    freshLayout.finishRefresh()
                    freshLayout.finishLoadMore()
                }

                override fun onError(e: Throwable) {
                    if (view == null) return
                    super.onError(e)
                    ToastUtils.show("服务器错误")
                    // A failed request hides the list even if shops were already shown.
                    empty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    freshLayout.finishRefresh()
                    freshLayout.finishLoadMore()
                }
            }
        )
    }

    // Refresh re-requests page 1 and rebuilds the adapter when that page has shops.
    private fun setListener() {
        freshLayout.setOnRefreshListener {
            initData()
        }
    }
}
