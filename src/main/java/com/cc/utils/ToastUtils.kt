/*
 * Shows one centered long toast at a time, with a custom layout, cancelling the previous one. init
 * must run first, because show inflates the layout from the stored context.
 */
package com.cc.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dorlero.app.R

class ToastUtils {
    companion object {
        private var context: Context? = null
        private var toast: Toast? = null

        fun init(context: Context) {
            this.context = context
        }

        fun show(text: String) {
            // Cancelling first makes rapid calls replace the current toast instead of queueing
            // behind it.
            toast?.cancel()
            // The text is null here because the message is set on the inflated view instead.
            toast = Toast.makeText(context, null, Toast.LENGTH_LONG)
            val view = LayoutInflater.from(context).inflate(R.layout.toast, null)
            val contentTextView = view.findViewById<TextView>(R.id.contentTextView)
            contentTextView.text = text
            toast?.view = view
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }
}
