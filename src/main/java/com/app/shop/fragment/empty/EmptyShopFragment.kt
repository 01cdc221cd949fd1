/*
 * Lists shops near a coordinate, page by page, optionally matching a search key. initView attaches
 * a shared adapter and the refresh and load-more listeners, and initData sends the current page to
 * apiService.index. A first-page answer replaces the list and toggles the empty view, while later
 * pages append rows or end paging with a footer. The page field is the state shared between
 * listeners and callbacks: listeners set it before calling initData, and onError rolls it back.
 */
package com.app.shop.fragment.empty

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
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
import kotlinx.android.synthetic.main.fragment_empty_shop.*

class EmptyShopFragment(var array: Array<Double?>, var searchKey: String?) :
    BaseFragment() {

    // One-based page sent with each request: refresh sets it to 1, load more raises it before the
    // request, and a failed load more lowers it again.
    private var page = 1

    // Created empty so initView can attach it before any data arrives; responses then fill it
    // through setNewData or addData.
    var adapter = EmptyShopAdapter(mutableListOf())

    override fun getLayoutResId(): Int {
        return R.layout.fragment_empty_shop
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Opens the detail screen with hasPay false, whereas MyShopFragment passes true for
            // its own shops.
            ARouter.getInstance()
                .build("/shop/details")
                .withInt("id", item.id.toInt())
                .withBoolean("hasPay", false)
                .navigation()
        }
        setListener()
    }

    override fun initData() {
        // array must hold at least two entries, read as longitude at index 0 and latitude at index
        // 1, and a null searchKey is sent as an empty string.
        httpRequest(
            apiService.index(
                buildBody(
                    ShopPageRequest(searchKey = searchKey ?: "", page = page, lng = array[0], lat = array[1])
                )
            ),
            object : DefaultObserver<DefaultResponse<ShopDomain>>() {
                override fun onSuccess(data: DefaultResponse<ShopDomain>) {
                    // An answer that arrives after a new search replaced this list finds no views.
                    if (view == null) return
                    // Drops shops whose left_date is "-1" on every page. A later page made up only
                    // of such shops therefore counts as empty and stops further loading.
                    val filteredList = data.data.empty.filterNot {
                        it.left_date == "-1"
                    }.toMutableList()

                    // A page above 1 means this answer is for a load more, so rows are appended
                    // and not replaced.
                    if (page > 1) {
                        freshLayout.finishLoadMore()
                        if (filteredList.isNotEmpty()) {
                            adapter.addData(filteredList)
                        } else {
                            // Shows the no-more-data footer. Load more is then turned off until a
                            // page-1 refresh that returns shops turns it back on.
                            footerView(true)
                            freshLayout.setEnableLoadMore(false)
                        }
                    } else {
                        freshLayout.finishRefresh()
                        // Replaces all rows, which also clears earlier appended pages.
                        // footerView(false) below removes any footer left from the previous paging
                        // run.
                        adapter.setNewData(filteredList)
                        if (filteredList.isNotEmpty()) {
                            freshLayout.setEnableLoadMore(true)
                            empty.visibility = View.GONE
                            footerView(false)
                            recyclerView.visibility = View.VISIBLE
                        } else {
                            // With no shops on page 1, the list is hidden and the empty view takes
                            // its place.
                            empty.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            freshLayout.setEnableLoadMore(false)
                        }
                    }
                }

                // Stops both indicators, since the failed request may have come from either a
                // refresh or a load more. A failed load more keeps the shops already shown, and
                // the next one asks for the same page again.
                override fun onError(e: Throwable) {
                    if (view == null) return
                    super.onError(e)
                    ToastUtils.show("服务器错误")
                    if (page > 1) {
                        page--
                    } else {
                        empty.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    freshLayout.finishRefresh()
                    freshLayout.finishLoadMore()
                }
            }
        )
    }

    // Inflates a new footer view on each call, even when removing. True adds it after the current
    // rows, and false removes every footer.
    private fun footerView(isAdd: Boolean) {
        val footView = layoutInflater.inflate(R.layout.no_more_data, null)
        if (isAdd) {
            adapter.addFooterView(footView, adapter.data.size)
        } else {
            adapter.removeAllFooterView()
        }
    }

    // Both listeners change page before calling initData, because initData reads page when it
    // builds the request.
    private fun setListener() {
        freshLayout.setOnRefreshListener {
            page = 1
            initData()
        }
        freshLayout.setOnLoadMoreListener {
            page++
            initData()
        }
    }
}
