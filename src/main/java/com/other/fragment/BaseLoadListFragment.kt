/*
 * Base fragment for a paged list inside a refresh layout. A subclass calls init with its adapter,
 * implements loadData, and reports each result to onLoadDataFinish. Refresh resets the page
 * counter and load more increments it. The first page replaces the list, while later pages are
 * appended and the head is trimmed past maxSize.
 */
package com.other.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.tab.ViewPagerFragment
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlin.math.max

/**
 * 分页加载列表的基础fragment.
 *
 */
abstract class BaseLoadListFragment<T> : ViewPagerFragment() {

    /**
     * 是否 第一次创建 view时触发刷新。
     */
    var isOnViewCreatedRefresh = true

    /**
     * 列表最大个数
     */
    private val maxSize = 2000
    private val initPage = 1
    /**
     * Page last requested, so the first load more asks for page 2.
     */
    private var page = 1

    private lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.load_list, null)
    }

    /**
     * Needs the view to exist, because requireView throws otherwise, and onLoadDataFinish needs
     * the adapter set here.
     */
    protected fun init(adapter: BaseQuickAdapter<T, BaseViewHolder>) {
        this.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).setAdapter(
            adapter
        )

        // Both gestures stay off until the first result calls setRefreshEnable.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        val listener = object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++;
                loadData(page);
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = initPage;
                loadData(page);
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(listener)

        // Loads the first page at once, or else only enables the gestures, with nothing loaded.
        if (isOnViewCreatedRefresh) {
            listener.onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        } else {
            setRefreshEnable()
        }
    }

    private fun setRefreshEnable() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        if (isEnableLoad()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
    }

    /**
     * Subclasses return false to keep load more off, while refresh is still enabled.
     */
    open fun isEnableLoad(): Boolean {
        return true
    }

    /**
     * 创建空view.
     */
    protected open fun buildEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.empty_list, null)
    }

    protected open fun onLoadDataFinish(page: Int, dataList: List<T>?) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (activity == null) {
            return
        }
        setRefreshEnable()
        if (page == initPage) {
            adapter.setNewData(dataList?.toMutableList())
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // A null or empty first page shows the empty view.
            if (adapter.data == null || adapter.data.isEmpty()) {
                adapter.setEmptyView(buildEmptyView())
            } else {
                adapter.removeEmptyView()
            }
        } else {
            // A failed page (null data) is asked for again by the next load more.
            if (dataList == null) this.page = page - 1
            if (dataList != null && !dataList.isEmpty()) {
                var needDeleteCount = 0
                // Trimming is skipped for node adapters and for layout managers other than
                // LinearLayoutManager.
                if (adapter !is BaseNodeAdapter) {
                    if (requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).getLayoutManager() is LinearLayoutManager) {
                        var manager: LinearLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).getLayoutManager() as LinearLayoutManager
                        //超过最大个数时，从头部移除多余的数据
                        if (adapter.getItemCount() + dataList.size > maxSize) {
                            // Removes as many head items as the new page holds, not just the
                            // excess: with 1990 items and 20 new, 2010 exceeds 2000, so 20 are
                            // removed and 1990 remain after addData.
                            for (i in 0..dataList.size - 1) {
                                if (adapter.getItemCount() > 0) {
                                    needDeleteCount++;
                                    adapter.data.removeAt(0)
                                } else {
                                    break
                                }
                            }
                            adapter.notifyItemRangeRemoved(0, needDeleteCount); //移除了多余的数据
                        }
                        // Moves back by the removed count, clamped at 0, so last visible 1985 with
                        // 20 removed scrolls to 1965.
                        manager.scrollToPosition(
                            max(
                                0,
                                manager.findLastVisibleItemPosition() - needDeleteCount
                            )
                        );//保持当前可见位置
                    }
                }
                adapter.addData(dataList)
            }
            // Load more is finished for every later page, including failed or empty ones.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
    }

    fun refresh() {
        page = initPage;
        loadData(page);
    }

    /**
     * onLoadDataFinish chooses between replacing and appending from the page it receives, so a
     * result should be reported with the page that was requested.
     */
    protected abstract fun loadData(page: Int)

}
