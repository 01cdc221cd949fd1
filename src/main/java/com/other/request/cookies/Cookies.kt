package com.other.request.cookies

/**
 * The cookies the server has set, by name.
 */
class Cookies {
    var values: MutableMap<String, String> = LinkedHashMap()
}
