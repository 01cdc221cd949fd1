/*
 * Builds each pager page by inflating a photo layout, loading the string at that position into its
 * image through ImageLoad, and adding the page to the container.
 */
package com.app.shop.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.cc.utils.ImageLoad
import com.dorlero.app.R
import com.other.view.page.BasePagerAdapter

class ShopPhotosAdapter : BasePagerAdapter<String>() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = LayoutInflater.from(container.context).inflate(R.layout.shop_photos_item, null)
        item.setOnClickListener {
            // Reports the clicked page and its position; there is no parent adapter view or row
            // id, so null and -1 are passed.
            onItemClickListener?.onItemClick(null, item, position, -1)
        }
        ImageLoad.load(item.findViewById<ImageView>(R.id.image), dataList[position])
        container.addView(item)
        return item
    }

}
