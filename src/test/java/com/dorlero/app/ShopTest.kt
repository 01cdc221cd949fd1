/*
 * Robolectric tests of the shop section: the shop tab with its two lists and its search, reloading
 * with the device's place once location is granted, paging of the user's and the rentable shop
 * lists, the details screen by payment, map navigation and photo preview. Tests drive the screens
 * as a user would, then check both the views and the requests the server got, read through
 * requests(path). The helpers open the shop tab, take a list fragment from its ViewPager, and open
 * a details screen through ARouter, waiting until its name is shown.
 */
package com.dorlero.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.app.shop.MainShopListFragment
import com.app.shop.ShopDetailsActivity
import com.app.shop.fragment.empty.EmptyShopFragment
import com.app.shop.fragment.my.MyShopFragment
import com.app.shop.paydetail.PayDetailActivity
import com.app.shop.view.ShopPhotosView
import com.app.utils.AppUtils
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.tabs.TabLayout
import com.other.view.PreviewPicturesActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class ShopTest : AppTest() {

    /**
     * Takes the first page of the main screen as the shop tab and idles 3 s so the tab's start-up
     * loading has run before a test looks at it.
     */
    private fun shopTab(): MainShopListFragment {
        val shop = page(main(), 0) as MainShopListFragment
        idleFor(3000)
        return shop
    }

    /**
     * The cast is unchecked: the caller names the type, and a wrong one fails only where the
     * result is used; below, tab 0 is used as MyShopFragment and tab 1 as EmptyShopFragment.
     */
    private fun <T> list(shop: MainShopListFragment, tab: Int): T {
        val pager = shop.requireView().findViewById<ViewPager>(R.id.containerViewPager)
        @Suppress("UNCHECKED_CAST")
        return pager.adapter!!.instantiateItem(pager, tab) as T
    }

    /**
     * Each tab's title lives in the textView of its custom view; the !! make a tab without one
     * fail here rather than later.
     */
    private fun tabText(shop: MainShopListFragment, tab: Int) =
        shop.requireView().findViewById<TabLayout>(R.id.tabTabLayout).getTabAt(tab)!!.customView!!.findViewById<TextView>(R.id.textView)

    /**
     * Opens details through the router as the app does, with id and hasPay as extras, and returns
     * only once the name is filled, which marks the detail answer as shown.
     */
    private fun details(id: Int, hasPay: Boolean): ShopDetailsActivity {
        ARouter.getInstance().build("/shop/details").withInt("id", id).withBoolean("hasPay", hasPay).navigation()
        val details = started<ShopDetailsActivity>()
        await("details $id") { details.findViewById<TextView>(R.id.nameTextView).text.isNotEmpty() }
        return details
    }

    private fun shown(screen: ShopDetailsActivity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(screen: ShopDetailsActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun shopTabBuildsItsListsForEachSearch() {
        val shop = shopTab()
        // Tab 0 is the user's shops and tab 1 the rentable shops.
        assertEquals(listOf("我的店铺", "可租店铺"), (0..1).map { tabText(shop, it).text.toString() })
        // Each of the two lists sends its own /index/index request on start, so two are expected
        // before any search.
        await("both lists") { requests("/index/index").size == 2 }
        val first = requests("/index/index")
        // With no search and no known place, the first requests carry an empty key and no
        // coordinates at all.
        assertTrue(first.all { it.data.getString("searchKey") == "" && it.data["lng"] == null && it.data["lat"] == null })

        shop.requireView().findViewById<TabLayout>(R.id.tabTabLayout).getTabAt(1)!!.select()
        idleFor(100)
        val selected = tabText(shop, 1)
        // textSize is in pixels, so dividing by density gives the 19 the selected tab is set to,
        // within 0.01.
        assertEquals(19f, selected.textSize / shop.resources.displayMetrics.density, 0.01f)
        assertEquals(Typeface.defaultFromStyle(Typeface.BOLD), selected.typeface)
        assertEquals(Typeface.defaultFromStyle(Typeface.NORMAL), tabText(shop, 0).typeface)

        val search = shop.requireView().findViewById<EditText>(R.id.searchEditText)
        var rebuilt = 0
        // Counts adapter replacements: a search rebuilds the lists by giving the pager a new
        // adapter.
        shop.requireView().findViewById<ViewPager>(R.id.containerViewPager).addOnAdapterChangeListener { _, _, _ -> rebuilt++ }
        search.setText("东门")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(1000)
        // Searching again for the same text must not rebuild a second time, so rebuilt stays at 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(3000)
        assertEquals(1, rebuilt)
        await("search") {
            // Two more requests (4 in all), one per rebuilt list, and the user's list narrowed to
            // the single shop matching the key.
            requests("/index/index").size == 4 && list<MyShopFragment>(shop, 0).view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1
        }
        assertEquals(listOf("东门", "东门"), requests("/index/index").drop(2).take(2).map { it.data.getString("searchKey") })
        // Emptying the text alone, with no search action, rebuilds the lists with an empty key:
        // two more requests, 6 in all.
        search.setText("")
        idleFor(3000)
        await("cleared") { requests("/index/index").size == 6 }
        assertEquals("", requests("/index/index").last().data.getString("searchKey"))

        // Cleared before the search is answered: the lists it built are gone and drop the answers.
        val crashes = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver are collected here instead of being thrown, so the test can
        // assert there were none.
        RxJavaPlugins.setErrorHandler { crashes += it }
        synchronized(server) {
            search.setText("西街")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idleFor(3000)
            search.setText("")
            idleFor(3000)
        }
        // The search and its clearing each send two requests: 6 + 4 = 10.
        await("answers") { requests("/index/index").size == 10 }
        // Gives the late answers time to arrive on their threads, then runs what they posted to
        // the main looper.
        Thread.sleep(500)
        idleFor(0)
        // Reset before asserting, so a failure does not leave the handler in place for later
        // tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aGrantedPermissionReloadsWithThePlace() {
        val location = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A GPS fix stamped with the current time, so it is the newest last known fix the location
        // client picks.
        shadowOf(location).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.915; longitude = 116.404; time = System.currentTimeMillis()
        })
        // The shadow geocoder answers this address for any coordinates, so the city shown is its
        // locality.
        ShadowPlaceGeocoder.places = listOf(Address(Locale.CHINA).apply { locality = "北京市" })
        val main = main()
        val shop = page(main, 0) as MainShopListFragment
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // Granting in the shadow comes first: the location client reports nothing when reading a
        // fix throws SecurityException.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        await("located lists") { requests("/index/index").any { it.data["lng"] != null } }
        assertEquals("北京市", shop.requireView().findViewById<TextView>(R.id.tv_city).text.toString())
        val placed = requests("/index/index").last()
        // The reload sends the fix's coordinates unchanged: lng 116.404, lat 39.915.
        assertEquals(116.404, placed.data.getDouble("lng"), 1e-9)
        assertEquals(39.915, placed.data.getDouble("lat"), 1e-9)
    }

    @Test
    fun myShopsListTheUsersShopsOrTheEmptyView() {
        val mine = list<MyShopFragment>(shopTab(), 0).requireView()
        val rows = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // Two shops for this user, so the empty view stays hidden.
        await("my shops") { rows.adapter?.itemCount == 2 }
        assertEquals(View.GONE, mine.findViewById<View>(R.id.empty).visibility)
        // Row 1 opens details for shop id 2 with hasPay set.
        row(rows, 1).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ShopDetailsActivity::class.java.name, opened.component?.className)
        assertEquals(2, opened.getIntExtra("id", 0))
        assertTrue(opened.getBooleanExtra("hasPay", false))
        pull(mine.findViewById(R.id.freshLayout))
        // A pull to refresh sends a third request after the two sent at start.
        await("refresh") { requests("/index/index").size == 3 }

        // Another user, whose refresh yields no shops, makes the empty view visible.
        login("13900000031")
        pull(mine.findViewById(R.id.freshLayout))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun rentableShopsLeaveOutTheUnrentableAndEndWithAFooter() {
        val rentable = list<EmptyShopFragment>(shopTab(), 1)
        val rows = rentable.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Shops that cannot be rented are left out, so four remain, in this order.
        await("rentable shops") { rows.adapter?.itemCount == 4 }
        assertEquals(listOf("南门三号铺", "北苑四号铺", "望京六号铺", "通州七号铺"), rentable.adapter.data.map { it.name })
        // With no known place the distance reads as dashes.
        assertEquals("距离：--千米", row(rows, 0).findViewById<TextView>(R.id.distance).text.toString())
        pull(rentable.requireView().findViewById(R.id.freshLayout), more = true)
        // The first pull for more adds one shop, 4 + 1 = 5.
        assertEquals(5, rentable.adapter.data.size)
        pull(rentable.requireView().findViewById(R.id.freshLayout), more = true)
        // The second pull finds nothing more, so the list ends with a footer.
        assertEquals(1, rentable.adapter.footerLayoutCount)
        pull(rentable.requireView().findViewById(R.id.freshLayout), more = true)
        // After dropping the first request, the rest carry pages 1, 2 and 3: the rentable list's
        // start load and two load-mores, so once the footer marks the end the third pull asks for
        // nothing.
        assertEquals(listOf(1, 2, 3), requests("/index/index").drop(1).map { it.data.getIntValue("page") })
        pull(rentable.requireView().findViewById(R.id.freshLayout))
        // A plain refresh starts over and removes the end footer.
        assertEquals(0, rentable.adapter.footerLayoutCount)

        row(rows, 0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(3, opened.getIntExtra("id", 0))
        // Rentable rows open details with hasPay false.
        assertFalse(opened.getBooleanExtra("hasPay", true))
    }

    @Test
    fun shopDetailsShowTheirRowsByPaymentAndValue() {
        // Details load only for a logged-in user.
        login()
        val mine = details(1, true)
        assertEquals(listOf("月付", "张三", "￥200", "￥1000", "￥500", "￥3000", "合作期限：", "2026-01-01至2027-06-30"),
            listOf(R.id.payModeTextView, R.id.personInChargeTextView, R.id.rentTextView, R.id.bondTextView, R.id.depositTextView,
                R.id.tv_rentMoney, R.id.periodOfCooperationTypeTextView, R.id.cooperation).map { text(mine, it) })
        // A paid shop shows payment mode, deposit, rent money and the payment-details link, and
        // hides the contact button.
        assertTrue(listOf(R.id.payModeLayout, R.id.depositLayout, R.id.lyRentMoney, R.id.openPaymentDetailsTextView).all { shown(mine, it) })
        assertFalse(shown(mine, R.id.resume))
        // The photo counter counts from 1 over two photos and follows the pager's current item.
        assertEquals("1/2", text(mine, R.id.photosIndexTextView))
        mine.findViewById<ShopPhotosView>(R.id.photosView).currentItem = 1
        assertEquals("2/2", text(mine, R.id.photosIndexTextView))
        pull(mine.findViewById(R.id.refreshLayout))
        // Refreshing loads the details again: two detail requests in all.
        assertEquals(2, requests("/index/detail").size)
        mine.findViewById<View>(R.id.openPaymentDetailsTextView).performClick()
        assertEquals(PayDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        mine.findViewById<View>(R.id.backImageView).performClick()
        assertTrue(mine.isFinishing)

        val noDeposit = details(2, true)
        assertFalse(shown(noDeposit, R.id.depositLayout))
        // Shop 2's cooperation row switches to the available-from form with only a start date.
        assertEquals("可租时段：2027-01-01起", text(noDeposit, R.id.periodOfCooperationTypeTextView) + text(noDeposit, R.id.cooperation))

        val rentable = details(3, false)
        // A shop opened without hasPay hides every payment row and shows the contact button, which
        // dials with the "tel: " prefix, space included.
        assertFalse(listOf(R.id.payModeLayout, R.id.personInChargeLayout, R.id.rentLayout, R.id.bondLayout, R.id.depositLayout,
            R.id.lyRentMoney, R.id.openPaymentDetailsTextView).any { shown(rentable, it) })
        rentable.findViewById<View>(R.id.resume).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel: 13000000000", dial.dataString)
    }

    @Test
    fun navigationOpensAMapAppAtTheShop() {
        login()
        ARouter.getInstance().build("/shop/details").withInt("id", 99).withBoolean("hasPay", true).navigation()
        val missing = started<ShopDetailsActivity>()
        // Shop 99 gets the not-found toast; with no shop loaded, the navigation button opens no
        // map dialog.
        awaitToast("店铺不存在")
        missing.findViewById<View>(R.id.naviagtor).performClick()
        assertNull(ShadowDialog.getLatestDialog())

        val screen = details(1, true)
        // Opens the map chooser and taps the given map app in the dialog just shown.
        fun choose(app: Int) {
            screen.findViewById<View>(R.id.naviagtor).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(app).performClick()
        }
        choose(R.id.gdTextView)
        val amap = Uri.parse(shadowOf(this.app).nextStartedActivity.dataString)
        assertEquals("amapuri", amap.scheme)
        // Amap's dlat and dlon differ from the 39.915, 116.404 Baidu gets below, so the Amap link
        // carries converted coordinates, checked to 1e-5.
        assertEquals(39.90866, amap.getQueryParameter("dlat")!!.toDouble(), 1e-5)
        assertEquals(116.39763, amap.getQueryParameter("dlon")!!.toDouble(), 1e-5)
        assertEquals("北京市东城区东门大街1号", amap.getQueryParameter("dname"))
        choose(R.id.bdTextView)
        assertEquals("name:北京市东城区东门大街1号|latlng:39.915,116.404",
            Uri.parse(shadowOf(app).nextStartedActivity.dataString).getQueryParameter("destination"))

        // With no coordinates (0.0) both maps go by the whole address.
        fun byAddress(map: Int): Uri {
            // Calls the dialog helper directly with 0.0 coordinates and an address holding # and
            // &, which must come through the query intact.
            AppUtils.showMapNavigationDialog(screen, 0.0, 0.0, "东门#1号&2").findViewById<View>(map).performClick()
            return Uri.parse(shadowOf(app).nextStartedActivity.dataString)
        }
        val amapByAddress = byAddress(R.id.gdTextView)
        assertNull(amapByAddress.getQueryParameter("dlat"))
        assertEquals("东门#1号&2", amapByAddress.getQueryParameter("dname"))
        val baiduByAddress = byAddress(R.id.bdTextView)
        assertEquals("东门#1号&2", baiduByAddress.getQueryParameter("destination"))
        assertEquals("driving", baiduByAddress.getQueryParameter("mode"))

        // checkActivities(true) makes starting an activity no installed app handles throw, which
        // models a missing Baidu Maps; the app answers with a toast instead.
        shadowOf(app).checkActivities(true)
        choose(R.id.bdTextView)
        assertEquals("请安装百度地图后再使用该功能", toast())
    }

    @Test
    fun aPhotoOpensZoomableOrTellsOfTheFailure() {
        login()
        val screen = details(1, true)
        val photos = screen.findViewById<ShopPhotosView>(R.id.photosView)
        // Measuring and laying out the photos by hand at 1080x660 lets their page views be
        // created, so child 0 can take a click.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(660, View.MeasureSpec.EXACTLY))
        photos.layout(0, 0, 1080, 660)
        photos.getChildAt(0).performClick()
        val preview = started<PreviewPicturesActivity>()
        assertEquals("https://api.app.example/img/shop1.png", preview.url)
        // The photo loads into the zoomable view, and no toast appears.
        await("photo") { preview.findViewById<SubsamplingScaleImageView>(R.id.imageView).hasImage() }
        assertNull(toast())

        ARouter.getInstance().build("/preview/pictures").withString("url", "https://api.app.example/img/none.png").navigation()
        started<PreviewPicturesActivity>()
        // An image the server does not have ends in the network-error toast.
        awaitToast("网络错误，请稍后重试")

        ARouter.getInstance().build("/preview/pictures").withString("url", "https://api.app.example/img/shop2.png").navigation()
        // Built by hand from the started intent and only created; cancelling the dialog it shows
        // must finish the screen.
        val waiting = Robolectric.buildActivity(PreviewPicturesActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        ShadowDialog.getLatestDialog().cancel()
        idleFor(0)
        assertTrue(waiting.isFinishing)
    }
}
