package com.app.shop.mode

import com.other.request.BaseRequest

/**
 * One page of shops matching searchKey; lng and lat are null when the place is unknown.
 */
class ShopPageRequest(val searchKey: String, val page: Int, val lng: Double?, val lat: Double?) : BaseRequest()
