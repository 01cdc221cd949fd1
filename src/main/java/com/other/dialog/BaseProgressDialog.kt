/*
 * Progress dialog that the user cannot dismiss by cancelling.
 */
package com.other.dialog

import android.content.Context

import com.cc.dialog.AppProgressDialog

/**
 * 加载窗口
 *
 */
class BaseProgressDialog(context: Context) : AppProgressDialog(context) {
    init {
        setCancelable(false)
    }
}
