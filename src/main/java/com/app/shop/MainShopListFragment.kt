/*
 * Shows a search box above two tab pages of shops, each page built from the device location and
 * the current search text. initView asks for location permission and wires the search box. A
 * search action, clearing the text, a granted permission or initData each run getData. getData
 * starts a Baidu location request and rebuilds the tabs when a fix arrives or after a 3-second
 * timeout. The coordinates array is shared by the location callback, the timeout and both page
 * fragments, and tabIndex carries the selected tab across rebuilds.
 */
package com.app.shop

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.shop.fragment.domain.ShopDomain
import com.app.shop.fragment.empty.EmptyShopFragment
import com.app.shop.fragment.my.MyShopFragment
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.cc.tab.BaseTabFragmentAdapter
import com.cc.tab.Tab
import com.dorlero.app.R
import com.other.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_shop_main.*

class MainShopListFragment: BaseFragment(),TextWatcher {
    lateinit var shopDomain: ShopDomain
    // Index of the tab to reselect after initTab rebuilds the pager. It is read from the tab bar
    // just before a search or a clear.
    private var tabIndex = 0
    // Set by checkPermission to rerun initData. onRequestPermissionsResult runs it once a
    // requested permission is granted.
    private var requestPermissionSuccessRunnable : Runnable? = null

    // Pairs a page fragment with its title and, once buildIndicator runs, the custom tab view
    // whose title onPageSelected restyles.
    class SwitchTab(fragment: Fragment, name: String?, view: View?) : Tab<Fragment>(fragment) {
        val name: String? = name
        var view: View? = view
    }

    override fun getLayoutResId(): Int {
     return R.layout.fragment_shop_main
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        checkPermission()
        searchEditText.setOnEditorActionListener{ v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                tabIndex = tabTabLayout.selectedTabPosition
                initData()
            }
            true
        }
        searchEditText.addTextChangedListener(this)
    }

    override fun initData() {
        getData()
    }
    // Carries the pending location timeout. Removing all its callbacks cancels that timeout.
    val locationHandler = Handler()
    fun getData(){
        // Filled with longitude and latitude by location(). Both entries are null when no fix
        // arrives in time.
        val coordinates = arrayOfNulls<Double>(2)
        // The callback runs either on a fix or on the timeout, so the tabs are rebuilt in both
        // cases, with null coordinates after a timeout. The search text is read when the callback
        // runs, not when getData was called.
        location(coordinates){
            initTab(coordinates,searchEditText.text.toString())
        }

    }
    private var locationClient : LocationClient? = null
    private var locationListener :BDAbstractLocationListener? = null
    private fun location(array: Array<Double?>,finishRunnable: Runnable?){
        // Stop any earlier request and its timeout first, so neither an old listener nor an old
        // timeout can fire initTab for a stale search or stop this one.
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        locationHandler.removeCallbacksAndMessages(null)

        // A new client is built for each request, after the previous one was stopped above.
        val client = LocationClient(context?.applicationContext)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.coorType = "bd09ll"
        option.isIgnoreKillProcess = true
        option.isOpenGps = true
        option.setIsNeedAddress(true)
        option.timeOut
        client.locOption = option
        locationListener = object : BDAbstractLocationListener() {
            // A null location stores null in both entries. Clearing the handler cancels the
            // pending timeout, so initTab does not run a second time for this request.
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                array[0] = bdLocation?.longitude
                array[1] = bdLocation?.latitude
                tv_city.text = bdLocation?.city
                locationHandler.removeCallbacksAndMessages(null)
                finishRunnable?.run()
            }
        }
        client.registerLocationListener(locationListener)
        client.start()
        locationClient = client

        // 3秒内未定位成功则停止定位，不带坐标继续
        locationHandler.postDelayed({
            // Runs 3000 ms after start unless a fix cancelled it. Both coordinates are cleared so
            // the pages get no position.
            locationClient?.unRegisterLocationListener(locationListener)
            locationClient?.stop()
            array[0] = null
            array[1] = null
            finishRunnable?.run()
        },3000)

    }

    override fun afterTextChanged(s: Editable?) {
        // Reloads only when the box becomes empty, so clearing the search restores the unfiltered
        // pages. Typing alone waits for the search action.
        if (!s.isNullOrEmpty()) return
        tabIndex = tabTabLayout.selectedTabPosition
        initData()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
    // Creates new page fragments and a new adapter on every call, so each search replaces both
    // pages rather than updating them.
    private fun initTab(array: Array<Double?>, searchKey: String){
        val items = listOf(
            SwitchTab(MyShopFragment(array,searchKey),"我的店铺",null),
            SwitchTab(EmptyShopFragment(array,searchKey),"可租店铺",null)
        )
        val adapter = BaseTabFragmentAdapter<SwitchTab>(childFragmentManager)
        adapter.setTabList(items)

        containerViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        containerViewPager.adapter = adapter
        tabTabLayout.setSelectedTabIndicator(0)
        // Drops the page listener of the previous tabs; setupWithViewPager adds the tab bar's own.
        containerViewPager.clearOnPageChangeListeners()
        tabTabLayout.setupWithViewPager(containerViewPager)
        val count = tabTabLayout.tabCount
        if (count > 0) {
            // Tab i takes items[i]'s title and view, which relies on the tab bar holding one tab
            // per page in list order.
            for (i in 0 until count) {
                val tab = tabTabLayout.getTabAt(i)
                if (tab != null) {
                    val view = buildIndicator(items[i])
                    if (i==tabTabLayout.tabCount-1)
                        // Only the last tab gets extra right padding of 150 dp converted to
                        // pixels, e.g. 450 px at density 3.
                        view.setPadding(view.paddingLeft,view.paddingTop,(150*resources.displayMetrics.density).toInt(),view.paddingBottom)

                    tab.customView = view
                }
            }
        }
        containerViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected title becomes 19 dp bold and every other title 17 dp normal.
            override fun onPageSelected(position: Int) {
                val childCount = items.size
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val tab = items[i].view
                        val textView = tab?.findViewById<View>(R.id.textView) as TextView
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,if (i == position) 19f else 17f)
                        textView.typeface = if (i == position) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Reselecting tab 0 does not fire onPageSelected, so the selected tab's style is set
        // directly below.
        tabTabLayout.getTabAt(tabIndex)?.select()
        // The style is read from the position actually selected after select(), which covers a
        // tabIndex with no matching tab.
        val tab = items.getOrNull(tabTabLayout.selectedTabPosition)?.view
        val textView = tab?.findViewById<View>(R.id.textView) as TextView?
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19f)
        textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }
    private fun buildIndicator(item: SwitchTab): View {
        // Inflated without a parent and stored back into the SwitchTab, so the page listener and
        // initTab can find its title view.
        val view = layoutInflater.inflate(R.layout.shop_tab_item, null)
        val textView = view.findViewById<View>(R.id.textView) as TextView?
        textView?.text = item.name
        item.view = view
        return view
    }
    // Requests both location permissions together as soon as either one is missing. When both are
    // already granted, nothing is requested here.
    private  fun checkPermission() {
        val mContext = context
        // Without an attached context, no request is made.
        if (mContext != null) {
            this.requestPermissionSuccessRunnable = Runnable { initData() }
            val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            for (s in permissions) {
                if (ContextCompat.checkSelfPermission(mContext, s) != PackageManager.PERMISSION_GRANTED) {//权限未授予，申请
                    this.requestPermissions(permissions, 0x01)
                    return
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One granted result, coarse or fine, is enough to reload.
        if (requestCode == 0x01 && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            requestPermissionSuccessRunnable?.run()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops location updates and cancels the timeout, so neither callback writes tv_city or
        // rebuilds tabs after the views are gone.
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        locationHandler.removeCallbacksAndMessages(null)
    }



}
