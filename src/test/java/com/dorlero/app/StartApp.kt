package com.dorlero.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Not a test of its own: the README's start command. It starts the app as the host does (App from
 * the manifest, then its launcher activity) against the stand-in server, and prints what the
 * screen shows.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        println("stand-in server on 127.0.0.1:${server.port()}; ${app.javaClass.name} started")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("${screen.simpleName} shows:")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println("  ${view.javaClass.simpleName}: " + if (view.text.isEmpty()) "[hint] ${view.hint}" else view.text)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
