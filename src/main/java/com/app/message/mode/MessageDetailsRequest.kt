/*
 * Request body that names the message to fetch by its integer id.
 */
package com.app.message.mode

import com.other.request.BaseRequest

class MessageDetailsRequest(val id: Int) : BaseRequest()
