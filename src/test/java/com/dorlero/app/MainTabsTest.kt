/*
 * Robolectric tests of the main screen's three tabs, the paged message list and its detail page,
 * the personal page with its call and exit actions, and the generic paged-list base class. show
 * selects a tab, idles the main looper, checks that the ViewPager followed and returns that tab's
 * fragment. Numbers subclasses BaseLoadListFragment with a loadData that does nothing, so
 * listPagesReplaceAppendEndAndTrim can push pages into onLoadDataFinish by hand and watch the
 * adapter's data.
 */
package com.dorlero.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.login.LoginActivity
import com.app.main.MainActivity
import com.app.message.MainMessageListFragment
import com.app.message.MessageDetailsActivity
import com.app.my.MainMyFragment
import com.app.shop.MainShopListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.other.data.UserInfoManager
import com.other.fragment.BaseLoadListFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class MainTabsTest : AppTest() {

    /**
     * Child 1 of the root is the TabLayout and child 0 the ViewPager; the idle lets work queued by
     * select() run before currentItem is checked.
     */
    private fun show(main: MainActivity, tab: Int): Any {
        (root(main).getChildAt(1) as TabLayout).getTabAt(tab)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(tab, (root(main).getChildAt(0) as ViewPager).currentItem)
        return page(main, tab)
    }

    @Test
    fun threeTabsEachShowTheirPage() {
        val main = main()
        val tabs = root(main).getChildAt(1) as TabLayout
        // Every tab must have a custom view with an icon drawable, and the labels are collected in
        // tab order.
        assertEquals(listOf("店铺", "消息", "我的"), (0 until tabs.tabCount).map {
            val view = tabs.getTabAt(it)!!.customView!!
            assertNotNull(view.findViewById<ImageView>(R.id.imageView).drawable)
            view.findViewById<TextView>(R.id.textView).text.toString()
        })
        assertTrue(show(main, 0) is MainShopListFragment)
        assertTrue(show(main, 1) is MainMessageListFragment)
        assertTrue(show(main, 2) is MainMyFragment)
        // Reaching the third page must start a /index/home request.
        await("my page") { requests("/index/home").isNotEmpty() }
    }

    @Test
    fun messagesLoadByPagesAndOpenTheirDetails() {
        val page = (show(main(), 1) as MainMessageListFragment).requireView()
        val list = page.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // The first page holds 10 rows. The first load-more adds 2 (12 rows); the second asks for
        // page 3 but adds nothing, so 12 remain; a refresh goes back to page 1 with 10 rows. Hence
        // the pages sent are 1, 2, 3, 1.
        await("first page") { list.adapter!!.itemCount == 10 }
        pull(page.findViewById(R.id.refreshLayout), more = true)
        assertEquals(12, list.adapter!!.itemCount)
        pull(page.findViewById(R.id.refreshLayout), more = true)
        assertEquals(12, list.adapter!!.itemCount)
        pull(page.findViewById(R.id.refreshLayout))
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals(listOf(1, 2, 3, 1), requests("/index/message").map { it.data.getIntValue("page") })

        // Row 3 is the message with id 9, as the detail request shows; its title is HTML-escaped
        // (<, > and & become entities), while its body is passed through as HTML in
        // loadDataWithBaseURL.
        row(list, 3).performClick()
        val details = started<MessageDetailsActivity>()
        await("details") { shadowOf(details.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL != null }
        assertEquals(9, requests("/index/message-detail").single().data.getIntValue("id"))
        val html = shadowOf(details.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<h1>新店铺&lt;上线&gt; &amp; 招租</h1>") && html.contains("2026-10-25 10:00")
            && html.contains("<p>亦庄八号铺开放招租。</p>"))
        details.findViewById<View>(R.id.backImageView).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun myPageShowsTheUserCallsThePlatformAndExits() {
        val page = (show(main(), 2) as MainMyFragment).requireView()
        // The name and phone come from the home request, and a pull to refresh must send that
        // request a second time.
        await("home") { page.findViewById<TextView>(R.id.nameTextView).text == "张三" }
        assertEquals("手机号：$OWNER", page.findViewById<TextView>(R.id.phoneTextView).text.toString())
        pull(page.findViewById(R.id.refreshLayout))
        assertEquals(2, requests("/index/home").size)

        // The contact line opens the dialer with ACTION_DIAL, which needs no call permission, and
        // passes the number as a tel: URI.
        page.findViewById<View>(R.id.platformContactTextView).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13000000000", dial.dataString)

        // Exit asks for confirmation first; only the positive button, once the looper has run,
        // clears the user and starts LoginActivity with CLEAR_TASK.
        page.findViewById<View>(R.id.exitImageView).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您确定要退出本应用吗?", shadowOf(ask).message)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(UserInfoManager.get().user)
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun anAnswerAfterThePageIsGoneIsDropped() {
        val main = main()
        val my = page(main, 2) as MainMyFragment
        // Errors that RxJava cannot deliver go to this handler instead of crashing; an answer
        // arriving after the fragment is detached must produce none.
        val crashes = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it }
        // Calling the resume hook by hand starts the home request without showing the tab, and
        // commitNow detaches the fragment at once, so the answer arrives for a page that has no
        // view.
        my.onViewPagerFragmentResume()
        main.supportFragmentManager.beginTransaction().detach(my).commitNow()
        await("home") { requests("/index/home").isNotEmpty() }
        // The sleep and idleFor(0) give the late answer time to be handled; reset comes before the
        // assert so the handler does not outlive this test even when it fails.
        Thread.sleep(500)
        idleFor(0)
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** A list fed by the test, to reach BaseLoadListFragment's branches directly. */
    class Numbers : BaseLoadListFragment<Int>() {
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_cell) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.setText(R.id.textView, item.toString())
            }
        }

        /**
         * isOnViewCreatedRefresh is cleared and loadData is empty, so pages reach the adapter only
         * through finish; the layout manager has to be set before init(adapter), because a
         * RecyclerView without one lays out no rows.
         */
        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            isOnViewCreatedRefresh = false
            view.findViewById<RecyclerView>(R.id.contentRecyclerView).layoutManager = LinearLayoutManager(context)
            init(adapter)
        }

        override fun loadData(page: Int) {}

        /**
         * Gives the test a public way to call onLoadDataFinish with any page number and list, null
         * included.
         */
        fun finish(page: Int, data: List<Int>?) = onLoadDataFinish(page, data)
    }

    @Test
    fun listPagesReplaceAppendEndAndTrim() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val numbers = Numbers()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, numbers).commitNow()

        // An empty page 1 shows the empty view, and a page 1 of 1990 items replaces the data; a
        // null page 2 changes nothing. Appending page 2's 30 items gives 1990 + 30 = 2020, and the
        // oldest 30 (1 to 30) are trimmed from the front, leaving 31 to 2020. A later page 1
        // replaces everything with just 7.
        numbers.finish(1, emptyList())
        assertTrue(numbers.adapter.hasEmptyView())
        numbers.finish(1, (1..1990).toList())
        assertEquals(1990, numbers.adapter.data.size)
        numbers.finish(2, null)
        assertEquals(1990, numbers.adapter.data.size)
        numbers.finish(2, (1991..2020).toList())
        assertEquals(1990, numbers.adapter.data.size)
        assertEquals(31, numbers.adapter.data.first())
        assertEquals(2020, numbers.adapter.data.last())
        numbers.finish(1, listOf(7))
        assertEquals(listOf(7), numbers.adapter.data)
    }
}
