/*
 * Builds the main screen from three fragment tabs (shop, message, my) in a ViewPager, each with a
 * custom icon-and-text indicator. onLoginExpire receives LoginExpireEvent on the main thread. When
 * the event's message matches, it asks the user to clear the stored user and restart at the login
 * route in a fresh task.
 */
package com.app.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.message.MainMessageListFragment
import com.app.my.MainMyFragment
import com.app.shop.MainShopListFragment
import com.cc.tab.BaseTabFragmentAdapter
import com.cc.tab.Tab
import com.cc.utils.ImmersiveStatusBarUtil
import com.dorlero.app.R
import com.other.data.UserInfoManager
import com.other.request.event.LoginExpireEvent

import kotlinx.android.synthetic.main.main.*
import kotlinx.android.synthetic.main.main_tab_item.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面
 */
@Route(path = "/user/main")
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        ImmersiveStatusBarUtil().apply {
            init(this@MainActivity)
        }

        val items = arrayOf(
            SwitchTab("店铺", R.drawable.main_shop, MainShopListFragment()),
            SwitchTab("消息", R.drawable.main_message, MainMessageListFragment()),
            SwitchTab("我的", R.drawable.main_my, MainMyFragment())
        )

        // The spread copies the array into a mutable list for the adapter; items is still indexed
        // directly when the indicators are built.
        val tabList = mutableListOf(*items)

        val adapter = BaseTabFragmentAdapter<SwitchTab>(supportFragmentManager).apply {
            setTabList(tabList)
        }


        containerViewPager.apply {
            // A limit equal to the tab count keeps all three fragments alive once created instead
            // of rebuilding them on swipe.
            offscreenPageLimit = tabList.size
            overScrollMode = View.OVER_SCROLL_NEVER
            this.adapter = adapter
        }

        tabTabLayout.apply {
            // Zero height hides the selected-tab underline, leaving the custom views as the only
            // tab visuals.
            setSelectedTabIndicatorHeight(0)
            setupWithViewPager(containerViewPager)

            // setupWithViewPager makes one tab per adapter page in list order, so tab i lines up
            // with items[i].
            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    getTabAt(i)?.customView = buildIndicator(items[i])
                }
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginExpire(event: LoginExpireEvent) {
        // Only an exact match on this message shows the dialog; any other LoginExpireEvent is
        // ignored.
        if (event.msg == "请重新登录") {
            AlertDialog.Builder(this).apply {
                setTitle("提示")
                setMessage("登录已失效，请重新登录?")
                setPositiveButton("去登录") { _, _ ->
                    UserInfoManager.get().save(null);
                    // After the stored user is cleared, NEW_TASK with CLEAR_TASK wipes the current
                    // task, so login becomes the only screen and back cannot return here.
                    ARouter.getInstance().build("/user/login")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation()
                }
                // Cancel only closes the dialog and leaves the stored user in place.
                setNegativeButton("取消") { _, _ ->
                }
            }.show()
        }


    }

    private fun buildIndicator(switchTab: SwitchTab): View {
        // Inflating with a null parent drops the root's XML layout params; the tab sizes the view
        // itself.
        val root = layoutInflater.inflate(R.layout.main_tab_item, null)
        root.imageView.setImageResource(switchTab.imageResId)
        root.textView.text = switchTab.text
        return root
    }

    /**
     * 选项卡
     *
     * @param text 文本
     * @param imageResId 图片id
     * @param fragment fragment
     */
    class SwitchTab(val text: String, val imageResId: Int, fragment: Fragment) :
        Tab<Fragment>(fragment)

}
