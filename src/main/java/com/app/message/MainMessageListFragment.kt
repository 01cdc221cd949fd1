/*
 * Shows a vertical, paged list of messages inside a pager tab. After the view is inflated, its
 * title is padded below the status bar, the recycler gets a vertical layout manager, and init
 * receives a MainMessageListAdapter. The base class's page requests arrive through loadData. Every
 * request ends in onLoadDataFinish with the same page number, carrying the received list or null.
 */
package com.app.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.message.mode.Message
import com.cc.utils.ImmersiveStatusBarUtil
import com.dorlero.app.R
import com.other.apiService
import com.other.fragment.BaseLoadListFragment
import com.other.request.DefaultObserver
import com.other.request.DefaultResponse
import com.other.request.PageRequest
import com.other.request.buildBody
import com.other.request.httpRequest

class MainMessageListFragment: BaseLoadListFragment<Message>() {
    private val statusUtils = ImmersiveStatusBarUtil()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_message, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusUtils.setTitlePaddingTop(view)

        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView)
            .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        init(MainMessageListAdapter())
    }

    override fun onViewPagerFragmentResume() {
        super.onViewPagerFragmentResume()
        // The status icon color is reapplied on every tab resume rather than once, because the
        // status bar belongs to the activity and not to this fragment.
        statusUtils.setStatusIconColor(activity, true)
    }

    override fun loadData(page: Int) {
        httpRequest(apiService.message(
            buildBody(PageRequest(null, page))
        ), object: DefaultObserver<DefaultResponse<List<Message>>>() {
            override fun onSuccess(data: DefaultResponse<List<Message>>) {
                onLoadDataFinish(page, data.data)
            }

            override fun onError(e: Throwable) {
                // isShowHint is cleared before super.onError runs, so that call already sees it
                // off. The page is still reported afterwards, with null data, so a failed load
                // completes just as a successful one does.
                isShowHint = false
                super.onError(e)
                onLoadDataFinish(page, null)

            }
        })
    }
}
