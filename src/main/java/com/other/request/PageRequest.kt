package com.other.request

/**
 * One page of a list; pages start at 1.
 */
class PageRequest(val type: String?, val page: Int) : BaseRequest()
