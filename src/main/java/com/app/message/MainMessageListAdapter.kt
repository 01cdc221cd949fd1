/*
 * Binds each Message to the main_message_list_item row, showing its title and time, and opens the
 * /message/details route when a row is tapped.
 */
package com.app.message

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.app.message.mode.Message
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class MainMessageListAdapter: BaseQuickAdapter<Message, BaseViewHolder>(R.layout.main_message_list_item) {
    init {
        setOnItemClickListener { adapter, view, i ->
            val item = getItem(i)
            ARouter.getInstance()
                .build("/message/details")
                .withInt("id", item.id)
                .navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Message) {
        holder.setText(R.id.titleTextView, item.title)
        holder.setText(R.id.timeTextView, item.time)
    }
}
