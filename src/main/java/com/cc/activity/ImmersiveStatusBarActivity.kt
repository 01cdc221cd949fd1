/*
 * Every setContentView overload calls super first and then
 * AndroidBug5497Workaround.assistActivity, so the helper runs after the content is set, whichever
 * overload is used. It runs again on each later call.
 */
package com.cc.activity

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cc.utils.AndroidBug5497Workaround

class ImmersiveStatusBarActivity : FragmentActivity() {
    override fun setContentView(view: View?) {
        super.setContentView(view)
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        AndroidBug5497Workaround.assistActivity(this)
    }
}
