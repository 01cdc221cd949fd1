/*
 * Robolectric tests of helpers shared by screens: status-bar flags and padding, resizing content
 * when the visible frame shrinks, the dialog helpers, and pixel-to-dp conversion. Each test builds
 * its own activity through Robolectric, acts on it directly and checks flags, layout params or the
 * dialog it gets back.
 */
package com.dorlero.app

import android.app.Dialog
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.login.LoginActivity
import com.app.message.MessageDetailsActivity
import com.app.shop.ShopDetailsActivity
import com.app.utils.CommonUtil
import com.app.utils.DialogUtil
import com.cc.activity.ImmersiveStatusBarActivity
import com.cc.utils.ImmersiveStatusBarUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay

class UtilTest : AppTest() {

    @Test
    fun screensDrawUnderTheStatusBarWithIconsThatShow() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val flags = login.window.decorView.systemUiVisibility
        // Layout-fullscreen lets content draw under the status bar; light-status-bar makes the
        // bar's icons dark so they show on a light background.
        assertTrue(flags and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        assertTrue(flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        val details = Robolectric.buildActivity(ShopDetailsActivity::class.java).setup().get()
        // The shop details screen leaves the light-status-bar bit off, so its icons stay light.
        assertEquals(0, details.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        val message = Robolectric.buildActivity(MessageDetailsActivity::class.java).setup().get()
        val statusBar = ImmersiveStatusBarUtil().getStatusBarHeight(message)
        // Without this, a zero height would let the padding check pass even if no padding were
        // applied.
        assertTrue(statusBar > 0)
        assertEquals(statusBar, message.findViewById<View>(android.R.id.content).paddingTop)
    }

    @Test
    fun contentShrinksAboveTheKeyboardAndGrowsBack() {
        val activity = Robolectric.buildActivity(ImmersiveStatusBarActivity::class.java).setup().get()
        val page = FrameLayout(activity)
        activity.setContentView(page)
        idleFor(100)
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        // The full height is both what the test restores later and the base of the halved value.
        val height = page.rootView.height
        // Robolectric's visible frame is the display: shrinking it is what the keyboard does.
        display.setHeight(height / 2)
        // The resizing follows global-layout callbacks, so one is dispatched by hand after each
        // display change.
        page.viewTreeObserver.dispatchOnGlobalLayout()
        // The content is set to exactly the visible height, e.g. a root of 800 gives 800 / 2 =
        // 400.
        assertEquals(height / 2, page.layoutParams.height)
        display.setHeight(height)
        page.viewTreeObserver.dispatchOnGlobalLayout()
        // Back at full size the explicit height gives way to MATCH_PARENT rather than staying at a
        // number.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.layoutParams.height)
    }

    @Test
    fun dialogsHandBackTheOneShownAndSizesConvert() {
        val activity = Robolectric.buildActivity(ImmersiveStatusBarActivity::class.java).setup().get()
        // Each helper must both show its dialog and return that same instance, which the identity
        // check against the latest dialog proves.
        fun shown(dialog: Dialog?) {
            assertSame(ShadowDialog.getLatestDialog(), dialog)
            assertTrue(dialog!!.isShowing)
        }
        shown(DialogUtil.showOKDialog(activity, "提示", "内容", null))
        shown(DialogUtil.showTowButtonDialog(activity, "提示", SpannedString("内容"), "取消", "确定", null))
        shown(DialogUtil.showTowButtonDialog(activity, "提示", "内容", "取消", "确定", null))
        shown(DialogUtil.showTowButtonDialog(activity, "提示", "内容", "取消", "确定", false, null))
        shown(DialogUtil.showOneButtonDialog(activity, "提示", "内容", "知道了", null))
        shown(DialogUtil.showOKCancelDialog(activity, "提示", "内容", null))

        // At density 2.0, 200 px must come back as exactly 100 dp.
        assertEquals(100, CommonUtil.px2dip(activity, 100 * activity.resources.displayMetrics.density))
    }
}
