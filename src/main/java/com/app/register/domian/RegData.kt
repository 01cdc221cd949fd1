package com.app.register.domian

import com.other.request.BaseRequest

/**
 * 注册信息. type "2" is a person, with the ID number and both sides of the ID card; type "1" is a
 * company, with its business code and licence. Photos are base64 data URIs.
 */
class RegData private constructor(
    val name: String,
    val type: String,
    val category: String?,
    val contact: String,
    val mobile: String,
    val number: String,
    val front: String?,
    val back: String?,
    val license: String?
) : BaseRequest() {
    constructor(
        name: String, type: String, category: String?, contact: String, mobile: String,
        idCard: String, front: String, back: String
    ) : this(name, type, category, contact, mobile, idCard, front, back, null)

    constructor(
        name: String, type: String, category: String?, contact: String, mobile: String,
        bizCode: String, license: String
    ) : this(name, type, category, contact, mobile, bizCode, null, null, license)
}
