package com.other.request.event

/**
 * Posted on EventBus when the server ends the session; msg is shown to the user.
 */
class LoginExpireEvent(val msg: String?)
