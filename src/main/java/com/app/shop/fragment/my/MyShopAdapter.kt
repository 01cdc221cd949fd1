/*
 * Binds each MyDomain to an item_shop_my row. convert loads pics into the image view and fills the
 * name, address and a cooperation-term label built from leftDate.
 */
package com.app.shop.fragment.my

import android.widget.ImageView
import com.app.shop.fragment.domain.MyDomain
import com.cc.utils.ImageLoad
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class MyShopAdapter(var list: MutableList<MyDomain>) :
    BaseQuickAdapter<MyDomain, BaseViewHolder>(R.layout.item_shop_my, list) {
    override fun convert(holder: BaseViewHolder, item: MyDomain) {
        ImageLoad.load(holder.getView<ImageView>(R.id.pics), item.pics)
        holder.setText(R.id.name, item.name)
        holder.setText(R.id.address, item.address)
        // leftDate is shown as given, with no check for special values.
        holder.setText(R.id.tv_cooperator_date,"合作期限：${item.leftDate}")
    }
}
