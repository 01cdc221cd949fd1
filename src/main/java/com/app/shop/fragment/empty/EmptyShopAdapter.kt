/*
 * Binds each EmptyDomain to an item_shop_empty row. BaseQuickAdapter calls convert once per shown
 * item, which loads pics into the image view and fills the name, address, distance and
 * rentable-period labels.
 */
package com.app.shop.fragment.empty

import android.widget.ImageView
import com.app.shop.fragment.domain.EmptyDomain
import com.cc.utils.ImageLoad
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlero.app.R

class EmptyShopAdapter(var list: MutableList<EmptyDomain>) :
    BaseQuickAdapter<EmptyDomain, BaseViewHolder>(R.layout.item_shop_empty, list) {
    override fun convert(holder: BaseViewHolder, item: EmptyDomain) {
        ImageLoad.load(holder.getView<ImageView>(R.id.pics), item.pics)
        holder.setText(R.id.name, item.name)
        // dist is inserted as given, with a kilometre label and no rounding.
        holder.setText(R.id.distance, "距离：${item.dist}千米")
        holder.setText(R.id.address, item.address)
        holder.setText(R.id.date, "可租时段：${item.left_date}")
    }
}
