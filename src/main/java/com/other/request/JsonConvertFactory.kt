package com.other.request

import com.alibaba.fastjson.JSON
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads answers with fastjson. Only a successful envelope has its data read as the declared type;
 * any other keeps data as sent, since it then carries the message for the user.
 */
class JsonConvertFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            val json = JSON.parseObject(body.use { it.string() })
            if (json.getIntValue("code") == 200 && json.getIntValue("error") == 0) {
                json.toJavaObject<Any>(type)
            } else {
                json.toJavaObject(DefaultResponse::class.java)
            }
        }
    }

    companion object {
        fun create() = JsonConvertFactory()
    }
}
