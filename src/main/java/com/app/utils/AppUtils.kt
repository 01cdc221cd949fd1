/*
 * Builds a dialog that offers two map apps for driving directions to one destination, then hands
 * it to DialogUtil.setBottomWindow and returns it. Each option's click listener dismisses the
 * dialog, builds that app's deep-link URI and starts it as a new task. If the launch throws, it
 * shows an install prompt as a toast. The incoming coordinates are treated as BD-09: the AMap
 * branch converts them to GCJ-02, while the Baidu branch passes them unchanged with
 * coord_type=bd09ll.
 */
package com.app.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cc.utils.ToastUtils
import com.dorlero.app.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class AppUtils {
    companion object {
        /**
         * A lon of exactly 0.0 means "no coordinates", so only the address name is sent; lat is
         * never checked.
         */
        fun showMapNavigationDialog(context: Context, lon: Double, lat: Double, address: String): Dialog {
            val alertDialog = AlertDialog.Builder(context, R.style.dialog).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_map, null)
            val gdTextView = view.findViewById<TextView>(R.id.gdTextView)
            val bdTextView = view.findViewById<TextView>(R.id.bdTextView)

            gdTextView.setOnClickListener {
                alertDialog.dismiss()
                try {
                    // BD-09 coordinates to GCJ-02 for AMap
                    val x_pi = 3.14159265358979324 * 3000.0 / 180.0
                    // Worked case: lon 0.0065 and lat 0.006 give x = y = 0, so z = 0 and both
                    // results are 0 whatever theta is.
                    val x = lon - 0.0065
                    val y = lat - 0.006
                    val z = sqrt(x * x + y * y) - 0.00002 * sin(y * x_pi)
                    val theta = atan2(y, x) - 0.000003 * cos(x * x_pi)
                    val gg_lng = z * cos(theta)
                    val gg_lat = z * sin(theta)

                    // The conversion above still runs when lon is 0.0, but that branch ignores its
                    // results.
                    val uri = if (lon == 0.0) {
                        Uri.parse("amapuri://route/plan/?dname=${Uri.encode(address)}&dev=0&t=0")
                    } else {
                        Uri.parse("amapuri://route/plan/?dlat=$gg_lat&dlon=$gg_lng&dname=${Uri.encode(address)}&dev=0&t=0")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // startActivity throws when no installed app handles the scheme, so this catch
                    // covers a missing app.
                    ToastUtils.show("请安装高德地图后再使用该功能")
                }
            }

            bdTextView.setOnClickListener {
                alertDialog.dismiss()
                try {
                    val uri = if (lon == 0.0) {
                        Uri.parse("baidumap://map/direction?destination=${Uri.encode(address)}&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo")
                    } else {
                        // Here the raw lat,lon go in that order, since Baidu is told they are
                        // already bd09ll.
                        Uri.parse("baidumap://map/direction?destination=name:${Uri.encode(address)}|latlng:$lat,$lon&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo")
                    }

                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.show("请安装百度地图后再使用该功能")
                }
            }
            DialogUtil.setBottomWindow(alertDialog, view)
            return alertDialog
        }
    }
}
