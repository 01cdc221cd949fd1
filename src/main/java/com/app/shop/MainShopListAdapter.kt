/*
 * Binds each Shop to a list row showing its picture, name, address and a label for its used code.
 * Tapping a row opens the shop details route with that shop's id.
 */
package com.app.shop

import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.mode.Shop
import com.cc.utils.ImageLoad
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class MainShopListAdapter : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.main_shop_list_item) {

    init {
        setOnItemClickListener { adapter, view, position ->

            val item = getItem(position)
            // The item at the clicked position supplies the integer passed as the route's "id"
            // extra.
            ARouter.getInstance().build("/shop/details")
                .withInt("id",item.id)
                .navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Shop) {
        ImageLoad.load(holder.getView<ImageView>(R.id.thumbImageView), item.pics)
        holder.setText(R.id.titleTextView, item.name)
        holder.setText(R.id.addressTextView, item.address)
        // Codes 1, 2 and 3 each map to a fixed label. Any other used value sets null as the text.
        holder.setText(R.id.usedTextView, when(item.used){
            1-> { "我的"}
            2-> { "空铺"}
            3-> { "未满期空铺"}
            else->null
        })
        bindViewClickListener(holder, 0)
    }
}
