/*
 * Request body that names the shop to fetch by its integer id.
 */
package com.app.shop.mode

import com.other.request.BaseRequest

class ShopDetailsRequest(val id: Int) : BaseRequest()
