/*
 * Exposes the inherited payment entry activity under this package.
 */
package com.dorlero.app.wxapi

class WXPayEntryActivity : com.cc.pay.WXPayEntryActivity()
