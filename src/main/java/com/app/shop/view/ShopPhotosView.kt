/*
 * A PageView typed to String items, adding no behavior of its own.
 */
package com.app.shop.view

import android.content.Context
import android.util.AttributeSet
import com.other.view.page.PageView

class ShopPhotosView(context: Context, attr: AttributeSet) : PageView<String>(context, attr)
