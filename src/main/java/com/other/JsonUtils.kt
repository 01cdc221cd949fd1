package com.other

import com.alibaba.fastjson.JSON

object JsonUtils {
    /**
     * Parses json into an instance of clazz; malformed json throws.
     */
    fun <T> toObject(json: String, clazz: Class<T>): T? {
        return JSON.parseObject(json, clazz)
    }
}
