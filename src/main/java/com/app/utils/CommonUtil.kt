/*
 * Collects Android helpers used across the app: geographic distance text, storage-space checks,
 * dp/px/sp conversion, date and elapsed-time text, keyboard hiding, launching and installing apps,
 * regex validators, device and network queries, bitmap encoding and video thumbnails, screen
 * brightness, and national ID checksum validation. Nearly everything lives in the companion
 * object, so callers use CommonUtil.name without an instance; only chinaToUnicode and the nested
 * ResolutionComparator need an instance. Several helpers build on one another: getDistance goes
 * through rad and trans, the enoughSpace checks read the realSize properties, and
 * saveScreenBrightness calls setScreenManualMode first. The only mutable shared state is the
 * cached screen density behind dipToPx and pxToDip.
 */
package com.app.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.math.BigDecimal
import java.net.URL
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern

/**
 * The suppression covers the deprecated platform calls used throughout, such as StatFs block
 * counts, getRunningTasks, allNetworkInfo, versionCode and the view drawing cache, so they compile
 * without warnings.
 */
@Suppress("DEPRECATION")
class CommonUtil {
    fun chinaToUnicode(str: String): String? {
        var result: String? = null
        val strLength = str.length
        var i = 0
        while (i < strLength) {
            // The elvis operator turns the initial null into an empty prefix on the first pass, so
            // the first char is not preceded by the text null.
            result = (result ?: "") + "\\u" + String.format("%04x", str[i].toInt())
            i++
        }
        return result
    }

    /**
     * Orders camera sizes by ascending height, breaking ties by ascending width, so sorting a size
     * list puts 640x480 before 1280x720, and 720x480 before 800x480.
     */
    class ResolutionComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            return if (lhs.height != rhs.height)
                lhs.height - rhs.height
            else
                lhs.width - rhs.width
        }
    }

    /**
     * Holds all the static helpers; its only mutable field is density, which every caller in the
     * process shares.
     */
    companion object {

        // 地球半径，单位米
        private val EARTH_RADIUS = 6378137.0
        /**
         * Takes longitude before latitude for each point, in degrees, and returns formatted text
         * rather than a number. It uses the haversine form: a and b are the latitude and longitude
         * differences in radians, the square-root term is the haversine of the central angle, and
         * 2 times asin turns it into the angle, which is then multiplied by the Earth radius in
         * meters.
         */
        fun getDistance(longitude1: Double, latitude1: Double, longitude2: Double, latitude2: Double): String {
            val radLat1 = rad(latitude1)
            val radLat2 = rad(latitude2)
            val a = radLat1 - radLat2
            val b = rad(longitude1) - rad(longitude2)
            var s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2.0) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2.0)))
            s = s * EARTH_RADIUS
            // Rounds to four decimal places by scaling by 10000, rounding to a Long and dividing
            // back as a Double, so 1234.56789 becomes 1234.5679.
            s = Math.round(s * 10000) / 10000.0  //这里需要判断大于1000米显示千米
            // trans switches units at 1000 m, so 1234.5679 becomes "1.23km" and 850.4 becomes
            // "850m".
            return trans(s)
        }


        /**
         * @param radius 距离，单位米
         * @desc 大于等于1000米时以千米显示，否则以米显示
         */
        private fun trans(radius: Double): String {
            // Values of 1000 or more are divided by 1000 and printed with two decimals plus km;
            // smaller values get no decimals plus m. DecimalFormat rounds half-even by default, so
            // 999.6 m prints as "1000m" rather than switching to km.
            var isKilometre = false
            var r = radius
            if (r >= 1000) {//千米为单位
                isKilometre = true
                r = r / 1000
            }
            if (isKilometre) {
                return DecimalFormat("0.00").format(r) + "km"
            } else
                return DecimalFormat("0").format(r) + "m" //米为单位

        }

        /**
         * @param str
         * @desc 将字符逐个拼接后返回
         */
        fun unicodeToChinese(str: String): String {
            // Appends each char of str in order, so the result holds the same characters as the
            // input; backslash sequences in the text are copied as they are.
            var result = ""
            val chars = str.toCharArray()
            for (char in chars)
                result += char
            return result
        }

        /** 将角度转换成弧度  */
        private fun rad(d: Double): Double {
            // Degrees to radians, so 180 becomes pi; getDistance needs radians for its sin, cos
            // and asin calls.
            return d * Math.PI / 180.0
        }

        /**
         * sd是否可用
         */
        fun sdCardIsAvailable(): Boolean {
            // True only when the state equals MEDIA_MOUNTED; a read-only mount
            // (MEDIA_MOUNTED_READ_ONLY) counts as unavailable.
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }

        /**
         * SD卡已挂载且剩余空间大于updateSize
         *
         * @param updateSize
         */
        fun enoughSpaceOnSdCard(updateSize: Long): Boolean {
            // The mount check comes first and && short-circuits, so realSizeOnSdcard's StatFs is
            // read only when storage is mounted. The comparison is strict: a request equal to the
            // free space returns false.
            val mounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            return mounted && updateSize < realSizeOnSdcard
        }

        /**
         * 获得SD卡上的剩余空间
         */
        val realSizeOnSdcard: Long
            get() {
                // Free bytes on primary external storage, measured anew on every read; nothing is
                // cached.
                val sdcardDir = File(Environment.getExternalStorageDirectory().absolutePath)
                val sf = StatFs(sdcardDir.path)
                // blockSize is widened to Long before the multiply so the product cannot overflow
                // Int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, above
                // Int's maximum of about 2.1 billion.
                return sf.blockSize.toLong() * sf.availableBlocks
            }

        /**
         * 与updateSize相比是否有足够的磁盘空间
         *
         * @param updateSize
         */
        fun enoughSpaceOnPhone(updateSize: Long): Boolean {
            // Strictly greater, so free space exactly equal to updateSize returns false;
            // realSizeOnPhone is re-measured on every call.
            return realSizeOnPhone > updateSize
        }

        /**
         * 获得手机内部存储的剩余空间
         */
        val realSizeOnPhone: Long
            get() {
                // Measures the partition returned by Environment.getDataDirectory, using the same
                // Long-widened block arithmetic as realSizeOnSdcard.
                val sf = StatFs(Environment.getDataDirectory().path)
                return sf.blockSize.toLong() * sf.availableBlocks
            }

        /**
         * dip转为PX
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            // Uses the density of the given context's resources, which can differ from the system
            // value when that context carries its own configuration.
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before the truncating toInt rounds positive values to the nearest pixel:
            // 2.9 dp at density 1.5 is 4.35, plus 0.5 gives 4.85, so 4 px, while 3 dp gives 4.5
            // plus 0.5, so 5 px.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * dp转px
         *
         */
        fun dip2px(dpValue: Float): Int {
            // Reads density from Resources.getSystem(), so no Context is needed; it reflects the
            // system display metrics rather than any app-level override. dp2px below computes the
            // same value.
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }

        fun dp2px(dpVal: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            return (dpVal * scale + 0.5f).toInt()
        }

        /**
         * PX转为DIP
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            // Inverse of dip2px with the same half-up offset: 5 px at density 1.5 is 3.33, plus
            // 0.5 is 3.83, which truncates to 3 dp.
            val scale = context.resources.displayMetrics.density
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * COMPLEX_UNIT_SP multiplies by scaledDensity, which includes the user's font-size
         * setting, and the result is an unrounded Float, unlike the Int-returning dp helpers.
         */
        fun sp2px(context: Context, spValue: Float): Float {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    spValue,
                    context.resources.displayMetrics)
        }

        /**
         * 判断字符串是否为null、空串或"null"
         *
         * @param content
         */
        fun isNull(content: String?): Boolean {
            // True for null, for the empty string, and for the word null in any letter case such
            // as "NULL"; whitespace such as " " is not treated as null. getIMEI relies on this to
            // reject a missing device ID.
            return if ((null == content)) true else if (("" == content)) true else "null".equals(content,
                    ignoreCase = true)
        }

        /**
         * 根据指定的时间格式返回毫秒数
         *
         * @param expireDate
         * @param type
         */

        fun getMillisFromDate(expireDate: String?, type: String?): Long {
            // Returns milliseconds since the epoch for expireDate parsed with pattern type in the
            // default time zone. Null, empty or whitespace-only input and text that does not parse
            // all give 0, so a caller cannot tell failure apart from the epoch itself.
            if (expireDate != null) {
                // The trim only decides whether the input is blank; the untrimmed expireDate is
                // what gets parsed.
                val tempContent = expireDate.trim { it <= ' ' }
                return if ("" == tempContent) {
                    0
                } else {
                    // Only ParseException is caught; a malformed pattern makes the
                    // SimpleDateFormat constructor throw IllegalArgumentException to the caller.
                    // DateFormat.parse(String) reads from the start and may leave trailing text
                    // unused without failing.
                    val format = SimpleDateFormat(type)
                    try {
                        format.parse(expireDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0
                    }

                }
            } else
                return 0
        }

        /**
         * Follows the same steps and gives the same result as the two-argument overload for every
         * input.
         */
        fun getMillisFromDate(expireDate: String?, type: String?, i: Int): Long {
            if (expireDate != null) {
                val tempContent = expireDate.trim { it <= ' ' }
                return if ("" == tempContent) {
                    0
                } else {
                    val format = SimpleDateFormat(type)
                    try {
                        format.parse(expireDate).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0
                    }

                }
            } else
                return 0
        }

        fun longToTime(time: Long, level: Int): String {
            // Zero yields the placeholder text instead of the epoch date. time is in milliseconds,
            // unlike formatTime, which takes seconds.
            if (time == 0L) return "未知"
            // level picks a SimpleDateFormat pattern; any code not listed, such as 3 or 4, falls
            // to the full date with seconds. The letters kk give hour of day from 1 to 24, so
            // midnight shows as 24 rather than 00. Level 1001 and the default put two spaces
            // between date and time.
            val format: String = when (level) {
                0 -> "yyyy-MM-dd kk:mm"
                1 -> "yyyy"
                2 -> "yyyy-MM"
                5 -> "yyyy-MM-dd"
                10 -> "yyyy-MM-dd kk"
                12 -> "yyyy年MM月dd日 kk点mm"
                1001 -> "yyyy-MM-dd  kk:mm"
                1008 -> "yyyy-MM-dd EE"
                1002 -> "yyyy.MM"
                1003 -> "yyyy.MM.dd"
                1004 -> "yyyy年MM月dd日"
                1005 -> "kk:mm"
                1006 -> "MM.dd"
                1007 -> "MM.dd（EEE）"
                1010 -> "MM-dd  kk:mm:ss"
                else -> "yyyy-MM-dd  kk:mm:ss"
            }
            // Formats in the device's default locale and time zone, so the EE and EEE weekday
            // names in levels 1008 and 1007 follow that locale. format(Object) accepts the Long as
            // milliseconds.
            return SimpleDateFormat(format).format(time)
        }

        fun formatTime(oldtime: Long): String {

            // oldtime must be in seconds because the current time is divided down from
            // milliseconds. Each bucket uses integer division and truncates, so 119 s shows one
            // minute and 86,399 s shows 23 hours.
            val elapsed = System.currentTimeMillis() / 1000 - oldtime


            // A timestamp in the future makes elapsed negative, which falls into "刚刚". For
            // example, 7200 s gives "2小时前". Anything from 30 days (2,592,000 s) up shows "30天前".
            return if (elapsed < 5) {
                "刚刚"
            } else if (elapsed < 60) {
                "${elapsed}秒前"
            } else if (elapsed < 60 * 60) {
                "${elapsed / 60}分前"
            } else if (elapsed < 24 * 60 * 60) {
                "${elapsed / (60 * 60)}小时前"
            } else if (elapsed < 24 * 60 * 60 * 30) {
                "${elapsed / (24 * 60 * 60)}天前"
            } else {
                "30天前"
            }

        }


        /**
         * 隐藏键盘
         *
         * @param context
         * @param view
         */
        fun hideInputMethod(context: Context, view: View) {
            // Flags 0 hides the keyboard for the window that owns view; the view's windowToken is
            // what identifies that window, so the view must be attached.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * 点击一个activity内的空白区域隐藏输入法键盘
         *
         * @param activity
         */
        fun hideSoftKeyboard(activity: Activity): Boolean {
            // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN
            // or nothing has focus, since the focused view's window token is needed.
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            if ((activity.window.attributes).softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    && activity.currentFocus != null) {
                val manager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(activity.currentFocus!!
                        .windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            }
            return true
        }

        //安装apk
        fun installApk(file: File?, context: Context) {
            val intent = Intent(Intent.ACTION_VIEW)
            val type = "application/vnd.android.package-archive"
            // From Android N a file URI passed to another app raises FileUriExposedException, so
            // the APK is handed over as a FileProvider content URI with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so in this branch the intent carries only the read
                // grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority is the app's package name plus ".App"; it must match a
                // FileProvider declared with that authority, and the file must lie under one of
                // its configured paths, or getUriForFile throws IllegalArgumentException.
                val authority = context.applicationContext.packageName + ".App"
                val apkUri = FileProvider.getUriForFile(context, authority, file!!)
                intent.setDataAndType(apkUri, type)
            } else {
                // Below N the raw file URI is used, and the new-task flag lets the installer start
                // from a non-Activity context.
                intent.setDataAndType(Uri.fromFile(file), type)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startAPP(context: Context, appPackageName: String) {
            val intent = Intent(Intent.ACTION_MAIN)
            // Targets the component named by appending ".MsgCheck" to the package; the ACTION_MAIN
            // given to the constructor is replaced by ACTION_VIEW two lines on. Nothing checks
            // that the component exists, so startActivity's ActivityNotFoundException reaches the
            // caller.
            val comp = ComponentName(appPackageName, appPackageName + ".MsgCheck")
            intent.component = comp
            intent.action = Intent.ACTION_VIEW
            context.startActivity(intent)
        }

        //启动app
        fun launchClient(context: Context, apkid: String?) {
            // A null or empty id, or a package with no launch intent, does nothing, so a missing
            // app goes unreported.
            if (apkid != null && apkid.isNotEmpty()) {
                val packageManager = context.packageManager
                val intent = packageManager.getLaunchIntentForPackage(apkid)
                if (intent != null)
                    context.startActivity(intent)
            }
        }

        fun setClipboard(context: Context, str: String?): Boolean {
            try {
                // Uses the text property of android.content.ClipboardManager; any exception from
                // the lookup or the write gives false instead of propagating.
                val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.text = str
                return true
            } catch (e: java.lang.Exception) {
            }

            return false
        }

        fun getClipboard(context: Context): String {
            val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            return clip.text.toString()
        }

        /**
         * Copies a fixed-name asset into the getSDPath directory and returns the target's absolute
         * path. An existing file is never overwritten, so a changed asset does not replace an
         * earlier copy. The directory is not created here and failures are only printed, so the
         * returned path may name a missing or partial file.
         */
        fun copyImgToSdcard(context: Context): String {
            val imgName = "shengqian_weibo_share.jpg"
            val path = getSDPath()
            val file = File(File(path), imgName)
            if (!file.exists()) {
                var stream: InputStream? = null
                var myFile: OutputStream? = null
                try {
                    // get the fd of /assets dir
                    val manager = context.assets
                    stream = manager.open(imgName)
                    myFile = FileOutputStream(file)

                    // Copies in 4 KB chunks; read returns -1 at end of stream, and the loop stops
                    // on any value that is not positive.
                    val buffer = ByteArray(1024 * 4)
                    var read = 0
                    while (true) {
                        read = stream!!.read(buffer)
                        if (read > 0) {
                            myFile.write(buffer, 0, read)
                        } else
                            break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs whether the copy finished or threw, closing whichever streams were
                    // opened.
                    try {
                        stream?.close()
                        myFile?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return file.absolutePath
        }

        /**
         * 验证手机号的合法性
         *
         * @param phoneNumber
         */
        fun isPhoneNumberValid(phoneNumber: String): Boolean {
            var isValid = false
            // Accepts three forms: an 11-digit mobile number whose first two digits are 13 to 19;
            // a landline of 0, two or three more area digits, a hyphen and 7 or 8 digits; or that
            // landline without the hyphen. So 13812345678 and 010-12345678 match, while
            // 12812345678 does not. The pattern is recompiled on every call.
            var expression = "((^(13|14|15|18|17|16|19)[0-9]{9}$)|(^[0]{1}[0-9]{2,3}-[0-9]{7,8}$)" +
                    "|(^[0]{1}[0-9]{2,3}[0-9]{7,8}$))"
            var inputStr: CharSequence = phoneNumber
            var pattern = Pattern.compile(expression)
            var matcher = pattern.matcher(inputStr)
            if (matcher.matches()) {
                isValid = true
            }
            return isValid
        }


        /**
         * 判断是否是手机号
         *
         * @param phone
         */
        fun isPhone(phone: String): Boolean {
            // 1字后接10位数

            var isValid = false
            // Only the mobile form from isPhoneNumberValid: exactly 11 digits starting 13 to 19;
            // landlines and numbers with spaces, hyphens or a country prefix fail.
            val expression = "(^(13|14|15|18|17|16|19)[0-9]{9}$)"
            val inputStr: CharSequence = phone
            val pattern = Pattern.compile(expression)
            val matcher = pattern.matcher(inputStr)
            if (matcher.matches()) {
                isValid = true
            }
            return isValid
        }


        /**
         * 保存文件的目录
         */
        fun getSDPath(): String {
            var dir = ""
            // Returns a directory path ending in a slash so callers can append a file name: a
            // fixed subfolder of external storage when mounted, otherwise a fixed absolute path in
            // the app data area. Nothing is created on disk.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                dir = (Environment.getExternalStorageDirectory().toString()
                        + "/jinniu/")
            } else {
                dir = "/data/data/com.yiyou.jinniu/jinniu/"
            }
            return dir
        }

        fun writeToSd(filename: String?, text: String) {
            // 判断SD卡是否插入
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Writes into the public DCIM directory, overwriting any file of that name; when
                // storage is not mounted the text is dropped without error. toByteArray encodes as
                // UTF-8, and use closes the stream even if write throws.
                val sdcardDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM)
                val saveFile = File(sdcardDir, filename)
                try {
                    FileOutputStream(saveFile).use { fos ->
                        fos.write(text.toByteArray())
                        fos.flush()
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * 屏幕密度
         */
        private var density = 0f
        /**
         * density is fetched from the first Context seen and cached in the companion; dipToPx and
         * pxToDip both reuse it for every later call, whatever Context they receive. 0f marks it
         * as not yet set.
         */
        fun dipToPx(context: Context, dip: Int): Int {
            if (density <= 0) {
                density = getScreenDensity(context)
            }
            return (dip * density + 0.5f).toInt()
        }

        private fun getScreenDensity(context: Context): Float {
            return context.resources.displayMetrics.density
        }

        /**
         * Shares the cached density with dipToPx, filling it in first if neither has run yet.
         */
        fun pxToDip(context: Context, px: Int): Int {
            if (density <= 0) {
                density = getScreenDensity(context)
            }
            return ((px - 0.5f) / density).toInt()
        }

        fun getIMEI(context: Context): String {
            val imei: String
            val sdkVersion = Build.VERSION.SDK_INT
            // Below Android Q the telephony device ID is tried first, then the SIM serial number,
            // then an empty string; these reads need READ_PHONE_STATE. From Q on, the Android ID
            // from secure settings is returned, or an empty string when it is null or empty.
            if (sdkVersion < Build.VERSION_CODES.Q) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                imei = when {
                    // isNull also rejects the text null in any case, so such a device ID falls
                    // through to the SIM serial.
                    isNull(telephonyManager.deviceId) -> when {
                        !TextUtils.isEmpty(telephonyManager.simSerialNumber) -> {
                            telephonyManager.simSerialNumber
                        }
                        else -> {
                            ""
                        }
                    }
                    else -> telephonyManager.deviceId + ""
                }
            } else {
                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                imei = when {
                    !TextUtils.isEmpty(androidId) -> androidId
                    else -> ""
                }
            }
            return imei
        }

        fun getIMSI(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Returns the subscriber ID reported by TelephonyManager; reading it needs
            // READ_PHONE_STATE.
            return telephonyManager.subscriberId

        }

        //获取手机品牌
        val deviceBrand: String
            get() = Build.BRAND


        //获取手机型号
        val model: String
            get() = Build.MODEL


        //手机系统版本
        val phoneVersion: String
            get() = Build.VERSION.RELEASE


        fun getVersionCode(context: Context): Int? {
            val manager = context.packageManager
            try {
                val info = manager.getPackageInfo(context.packageName, 0)
                // versionCode is the deprecated Int form; null is returned when
                // NameNotFoundException is thrown for the app's own package.
                return info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }
        }

        fun getVersionName(context: Context): String? {
            val manager = context.packageManager
            try {
                val info = manager.getPackageInfo(context.packageName, 0)
                return info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }
        }

        fun isNetworkAvailable(context: Context): Boolean {
            val connectivity = context.applicationContext
                    .getSystemService(Activity.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Scans every network ConnectivityManager reports and returns true as soon as one is
            // in state CONNECTED, whatever its type; each network's state and type name are
            // printed to standard output along the way.
            val info = connectivity.allNetworkInfo
            if (info != null) {
                var i = 0
                var j = info.size - 1
                // The i <= j guard skips the loop for an empty array, where j is -1; inside, the
                // loop exits after checking the last index j.
                if (i <= j)
                    while (true) {
                        System.out.println(i.toString() + "===状态===" + info[i].state)
                        System.out.println(i.toString() + "===类型===" + info[i].typeName)
                        if (info[i].state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                        if (i == j)
                            break
                        i++
                    }
            }
            return false
        }

        /**
         * 检查sd卡是否存在
         */

        val isExistsSdcard: Boolean
            get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

        /**
         * 验证邮箱的合法性
         *
         * @param email
         */
        fun isEmail(email: String?): Boolean {
            if (null == email || "" == email)
                return false
            val p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") // 复杂匹配
            val m = p.matcher(email)
            return m.matches()
        }

        /**
         * 按UTF-8读取输入流中的文本
         */
        @Throws(Exception::class)
        fun readTextFromFile(input: InputStream): String {
            val reader: BufferedReader
            // Decodes as UTF-8 whatever the platform default is. The stream is not closed here, so
            // the caller remains responsible for it.
            reader = BufferedReader(InputStreamReader(input, "UTF-8"))

            // 读每一个utf-8
            val buffer = StringBuffer("")
            run {
                var str = reader.readLine()
                while (str != null) {
                    buffer.append(str)//读取文本内容的每一行
                    // readLine strips \n or \r\n endings and a \n is added after every line, so
                    // "a\r\nb" becomes "a\nb\n": endings are normalized and a trailing newline
                    // appears whenever there is at least one line. Empty input gives "".
                    buffer.append("\n")
                    str = reader.readLine()//进入循环，如果没有字节流了，就返回null并跳出循环
                }
            }
            return buffer.toString()
        }

        /**
         * 将一个list按blockSize分成多个list,主要通过偏移量来实现的
         *
         * @param list
         * @param blockSize
         */
        fun <T> subList(list: List<T>?, blockSize: Int): List<List<T>> {
            val lists = ArrayList<List<T>>()
            // Null input or a non-positive block size gives an empty list. Results are subList
            // views backed by the input, so structural changes to the input afterwards invalidate
            // them.
            if (list == null || blockSize <= 0) {
                return lists
            }

            val length = list.size
            // A list no longer than blockSize is returned itself as the only element, not as a
            // copy; an empty list therefore yields one empty chunk, not zero chunks.
            if (length <= blockSize) {
                lists.add(list)
                return lists
            }
            val blockCount: Int
            val offset: Int
            // Full chunks come first, then one shorter remainder: 10 elements with blockSize 3
            // give blockCount 3 and offset 1, so ranges [0,3), [3,6), [6,9) and [9,10). Each range
            // is printed to standard output.
            blockCount = length / blockSize
            offset = length % blockSize

            if (blockCount > 0) {
                for (i in 0 until blockCount) {
                    val fromIndex = i * blockSize
                    val toIndex = fromIndex + blockSize
                    println("fromIndex=$fromIndex, toIndex=$toIndex")
                    lists.add(list.subList(fromIndex, toIndex))
                }

            }

            if (offset > 0) {
                val fromIndex = length - offset
                val toIndex = length
                println("fromIndex=$fromIndex, toIndex=$toIndex")
                lists.add(list.subList(fromIndex, toIndex))
            }
            return lists

        }

        /*
        *
        *bitmap转换byte[]
        * */
        fun bitToByteArray(bitmap: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // JPEG at quality 100; JPEG has no alpha channel, so transparency in the bitmap is not
            // kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            return baos.toByteArray()
        }

        /**
         * 压缩图片到指定大小
         *
         * @param bitmap
         * 原图
         * @param maxkb
         * 压缩后图片的最大字节数
         * @return 压缩后的图片数据
         */
        fun bitmapBytes(bitmap: Bitmap, maxkb: Int): ByteArray {
            var options = 100
            val baos = ByteArrayOutputStream()
            // The first attempt is lossless PNG, where the quality argument is ignored; if that
            // already fits within maxkb, PNG bytes are returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            // maxkb is compared directly to the byte count. Each retry re-encodes as JPEG at
            // quality 100, 90 and so on down to 20; once options reaches 10 the loop stops, so the
            // result can still exceed maxkb.
            while (baos.toByteArray().size > maxkb&&options!=10) {
                baos.reset()//清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options -= 10
            }
            return baos.toByteArray()
        }

        /**
         * Create a video thumbnail for a video. May return null if the video is
         * corrupt or the format is not supported.
         *
         * @param filePath  the path of video file
         * @param kind      could be MINI_KIND or MICRO_KIND
         */
        @Throws(IOException::class)
        fun createVideoThumbnail(filePath: String?, kind: Int): Bitmap? {
            var bitmap: Bitmap? = null
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                // A negative time asks for any frame the retriever considers representative rather
                // than one at a set timestamp. IllegalArgumentException and RuntimeException from
                // setDataSource or the grab are swallowed, leaving bitmap null, and release runs
                // in finally either way.
                bitmap = retriever.getFrameAtTime(-1)
            } catch (e: IllegalArgumentException) {
            } catch (ex: RuntimeException) {
            } finally {
                try {
                    retriever.release()
                } catch (ex: RuntimeException) {
                    // Ignore failures while cleaning up.
                }

            }
            if (bitmap == null) return null

            // Only MINI_KIND is scaled.
            if (kind == MediaStore.Video.Thumbnails.MINI_KIND) {
                val w = bitmap.width
                val h = bitmap.height
                val max = Math.max(w, h)
                if (max > 512) {
                    // Scales so the longer side becomes 512 while keeping the aspect ratio:
                    // 1920x1080 gives scale 0.2667 and a 512x288 bitmap. Frames within 512 on both
                    // sides, and frames of any other kind, keep their full size.
                    val scale = 512f / max
                    val w2 = Math.round(scale * w)
                    val h2 = Math.round(scale * h)
                    bitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true)
                }
            }
            return bitmap
        }


        fun numToWan(num: Int): String {
            // Only values above 10000 are shown in units of ten thousand with one decimal and a w
            // suffix, so 10000 stays "10000" and 15000 becomes "1.5w". DecimalFormat rounds
            // half-even, so 12345 gives 1.2345, shown as "1.2w". Negative numbers are never
            // abbreviated.
            return if (num > 10000) {
                DecimalFormat("#.0").format(num / 10000.0) + "w"
            } else {
                "" + num
            }

        }


        fun isNumeric(str: String?): Boolean {
            // The star quantifier lets the empty string count as numeric; signs, decimal points
            // and spaces fail, so "-1" and "1.5" return false.
            val pattern = Pattern.compile("[0-9]*") // 判断是否是数字
            val matcher = pattern.matcher(str)
            return matcher.matches()
        }

        /*
	 * 判断指定包名的APP是否在运行
	 */
        fun isAppRunning(context: Context, packageName: String): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Checks up to 100 tasks and matches the package of each task's base activity against
            // packageName.
            val list = am.getRunningTasks(100)
            if (list.size <= 0) {
                return false
            }
            for (info in list) {
                if (info.baseActivity!!.packageName == packageName) {
                    return true
                }
            }
            return false
        }

        fun isForeground(context: Context?, className: String?): Boolean {
            if (context == null || TextUtils.isEmpty(className)) {
                return false
            }

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the top task is examined, and the match is a substring test on the top
            // activity's short class name, so "Main" matches ".MainActivity" and any other name
            // containing it.
            val list = am.getRunningTasks(1)
            for (taskInfo in list) {
                val cpn = taskInfo.topActivity
                val name = cpn!!.shortClassName
                // className!! is reached only after TextUtils.isEmpty has ruled out null and
                // empty.
                if (name.contains(className!!)) {
                    return true
                }
            }
            return false
        }

        fun isSoftInputMethodShowing(activity: Activity): Boolean {

            val screenMetrics = DisplayMetrics()
            (activity.windowManager.defaultDisplay
                    .getMetrics(screenMetrics))

            val screenHeight = screenMetrics.heightPixels// 屏幕高度

            val r = Rect()

            activity.window.decorView.getWindowVisibleDisplayFrame(r)

            // Compares the full display height with the bottom of the window's visible frame: a
            // 1920-pixel display with a visible bottom of 1100 leaves a gap of 820, so this
            // returns true. Any nonzero gap counts as the keyboard showing.
            return screenHeight - r.bottom != 0

        }

        fun hasWifiConnection(context: Context): Boolean {
            val cm = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // True when Wi-Fi is connected or still connecting; a missing Wi-Fi NetworkInfo counts
            // as no connection.
            return !(activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting)
        }


        /**
         * 将调整亮度页面设置为手动模式
         *
         * @param context
         */
        fun setScreenManualMode(context: Context) {
            val contentResolver = context.contentResolver
            try {
                val mode = Settings.System.getInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE)
                // Only automatic mode is switched to manual; manual mode is left as is. Writing
                // system settings needs the WRITE_SETTINGS permission, and a
                // SettingNotFoundException while reading the mode is printed with nothing written.
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                }
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

        }

        /**
         * 获取屏幕当前亮度
         *
         * @param context
         */
        fun getScreenBrightness(context: Context): Int {
            // Returns the system brightness level, or 125 when the setting is absent.
            return Settings.System.getInt(context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, 125)
        }

        /**
         * 保存屏幕当前亮度
         *
         * @param context
         * @param v
         */
        fun saveScreenBrightness(context: Context, v: Int) {
            // Switches the brightness mode to manual before storing v, so after this call the mode
            // is manual whatever it was before.
            setScreenManualMode(context)
            Settings.System.putInt(context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, v)
        }

        fun setLight(activity: Activity, brightness: Int) {
            val layoutParams = activity.window.attributes
            // Maps the 0 to 255 level onto the window's 0.0 to 1.0 scale: 128 becomes about 0.502
            // and 255 becomes 1.0. Only this Activity's window changes, not the system setting,
            // and a negative level gives a negative value, which the window treats as no override.
            val windowBrightness = brightness * (1f / 255f)
            layoutParams.screenBrightness = windowBrightness
            activity.window.attributes = layoutParams
        }

        /**
         * 从网络下载图片
         *
         * @param imageUrl
         */
        fun loadImageFromNetwork(imageUrl: String?): Drawable? {
            return try {
                // Blocks until the stream is opened and decoded, so it must run off the main
                // thread, where Android throws NetworkOnMainThreadException, which is not an
                // IOException and is not caught here. use closes the stream; I/O errors, including
                // a malformed URL, give null.
                URL(imageUrl)
                        .openStream().use { Drawable.createFromStream(it, "image.jpg") }

            } catch (e: IOException) {
                null
            }
        }

        fun getApkIcon(context: Context, apkPath: String?): Drawable? {
            val pm = context.packageManager
            // getPackageArchiveInfo parses the APK file without installing it and returns null
            // when it cannot; a null apkPath throws through !! before that.
            val packageInfo = pm.getPackageArchiveInfo(apkPath!!, PackageManager.GET_ACTIVITIES)

            if (packageInfo != null) {
                val appInfo = packageInfo.applicationInfo

                /** 必须加这两句，不然下面icon获取是default icon而不是apk包的icon  */
                appInfo.sourceDir = apkPath
                appInfo.publicSourceDir = apkPath
                try {
                    // loadIcon decodes the icon from the archive at the source paths set above; an
                    // OutOfMemoryError while decoding is logged and null is returned.
                    return appInfo.loadIcon(pm)
                } catch (e: OutOfMemoryError) {
                    Log.e("ApkIconLoader", e.toString())
                }

            }
            return null
        }

        /**
         * 根据文件的字节长度来对文件大小进行格式化
         *
         * @param size
         * 文件长度
         * @return 格式化的字符串
         */
        fun formatFileSize(size: Double): String {
            // Negative sizes report "0K". Units step by 1024: values under 1024 print the raw
            // Double with B, so 512.0 gives "512.0B"; larger values are rounded half-up to two
            // decimals, so 1536 gives "1.50K" and 5,242,880 gives "5.00M".
            if (size < 0) {
                return "0K"
            }
            val kiloByte = size / 1024
            if (kiloByte < 1) {
                return (size).toString() + "B"
            }
            val megaByte = kiloByte / 1024
            if (megaByte < 1) {
                // BigDecimal is built from the Double's string form, so rounding works on its
                // shortest decimal text rather than its exact binary value.
                return BigDecimal(kiloByte.toString()).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
            }
            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                return BigDecimal(megaByte.toString()).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
            }
            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                return BigDecimal(gigaByte.toString()).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "G"
            }
            return BigDecimal(teraBytes).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + "T"
        }

        /**
         * 检查权限，没有权限时发起申请
         *
         * @param activity
         * : 请求的activity
         * @param string_permission
         * : 要检查的权限，如 READ_EXTERNAL_STORAGE |
         * WRITE_EXTERNAL_STORAGE
         * @param request_code
         * : 权限请求码
         * @return 无权限返回false，有权限返回true
         */
        fun checkReadPermission(activity: Activity?, string_permission: String,
                                request_code: Int): Boolean {
            var flag = true
            // Returns true when the permission is already granted. Otherwise it starts an
            // asynchronous request and returns false at once; the user's answer arrives in the
            // Activity's onRequestPermissionsResult with request_code. activity must not be null.
            val mPermissionStatus = ContextCompat.checkSelfPermission(
                    activity!!, string_permission)
            if (mPermissionStatus != PackageManager.PERMISSION_GRANTED) {// 没有权限
                flag = false
                ActivityCompat.requestPermissions(activity, arrayOf(string_permission),request_code)
            }
            return flag
        }

        fun saveImageToGallery(context: Context, bmp: Bitmap) {
            // Writes a JPEG named after the current milliseconds into a fixed folder at the
            // external storage root; mkdir creates only that one level. Write errors are printed
            // and the method carries on.
            val appDir = File(Environment.getExternalStorageDirectory(),
                    "Boohee")
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)

            try {
                FileOutputStream(file).use { fos ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // 其次把文件插入到系统图库
            try {
                // insertImage adds a copy of the file to the MediaStore images collection under
                // fileName, and a missing source file is printed; after this a media-scanner
                // broadcast is sent for the storage root.
                MediaStore.Images.Media.insertImage(context.contentResolver,
                        file.absolutePath, fileName, null)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            // 最后通知图库更新
            context.sendBroadcast(Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())))
        }



        fun getJson(fileName: String?, context: Context): String {
            val stringBuilder = StringBuilder()
            try {
                val assetManager = context.assets
                // Reads an asset as text and joins the lines with no separator, so line breaks
                // vanish; JSON still parses because newlines are only whitespace there. A null
                // fileName throws through !!, and an IOException returns what was read so far,
                // possibly "".
                BufferedReader(InputStreamReader(
                        assetManager.open(fileName!!))).use { bf ->
                    var line = bf.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bf.readLine()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return stringBuilder.toString()
        }

        fun getViewBp(v: View?): Bitmap? {
            if (null == v) {
                return null
            }
            // Builds the drawing cache, then re-measures the view at its current width and height
            // with EXACTLY and lays it out at its current x and y.
            v.isDrawingCacheEnabled = true
            v.buildDrawingCache()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                v.measure(View.MeasureSpec.makeMeasureSpec(v.width,
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                        v.height, View.MeasureSpec.EXACTLY))
                v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth,
                        v.y.toInt() + v.measuredHeight)
            } else {
                v.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            }
            // Cuts a measuredWidth by measuredHeight region from the top-left of the cache.
            val bmp = Bitmap.createBitmap(v.drawingCache, 0, 0,
                    v.measuredWidth, v.measuredHeight)
            // The cache is disabled and destroyed only after the bitmap has been created from it.
            v.isDrawingCacheEnabled = false
            v.destroyDrawingCache()
            return bmp
        }

        /**
         * 从Context中查找所属的Activity
         * @param context
         */
        fun scanForActivity(context: Context?): Activity? {
            // Walks the ContextWrapper chain through baseContext until it finds an Activity. The
            // Activity case comes before ContextWrapper because Activity is itself a
            // ContextWrapper; the other order would unwrap past it. A chain that holds no
            // Activity, as for the Application context, ends in null.
            return when (context) {
                null -> null
                is Activity -> context
                is ContextWrapper -> scanForActivity(context.baseContext)
                else -> null
            }
        }


        /**
         * 校验身份证号码，18位号码还会校验最后一位
         */
        fun isIDNumber(s: String?): Boolean {
            var isIDNumber = false

            if (s != null && "" != s) {
                val regularExpression =
                        "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
                                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"

                //18位身份证号码:
                //^开头
                //[1-9] 第一位1-9中的一个
                //\\d{5} 五位数字（前六位省市县地区）
                //(18|19|20)                年份前两位（18xx-20xx年）
                //\\d{2}                    年份后两位
                //((0[1-9])|(10|11|12))     月份
                //(([0-2][1-9])|10|20|30|31)日期
                //\\d{3} 三位数字            （第十七位奇数代表男，偶数代表女）
                //[0-9Xx] 0123456789Xx其中的一个（第十八位为校验值）
                //$结尾

                //15位身份证号码:
                //^开头
                //[1-9] 第一位1-9中的一个
                //\\d{5} 五位数字（前六位省市县地区）
                //\\d{2}                    年份
                //((0[1-9])|(10|11|12))     月份
                //(([0-2][1-9])|10|20|30|31)日期
                //\\d{3} 三位数字            （第十五位数字单数表示男性,双数表示女性）
                //$结尾

                val matches = Regex(regularExpression).matches(s)
                if (matches) {

                    //判断第18位校验值
                    if (s.length == 18) {
                        // The regex already ensures the first 17 characters are digits; any
                        // exception in the checksum sets the result to false.
                        try {
                            val charArray = s.toCharArray()
                            //前十七位加权因子
                            val idCardWi = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
                            //这是除以11后，可能产生的11位余数对应的验证码
                            val idCardY = arrayOf("1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2")
                            var sum = 0
                            // Each of the first 17 digits is multiplied by its weight and summed;
                            // the sum mod 11 picks the expected check character. A sum of 189
                            // leaves 189 % 11 = 2, which selects X. Both sides are uppercased
                            // before comparing, so a lowercase x is accepted.
                            for (i in idCardWi.indices) {
                                //提取前17位的其中一位，并将变换类型为实数
                                val current = Integer.parseInt(charArray[i].toString())

                                //提取相应的加权因子
                                val factor = idCardWi[i]

                                sum += current * factor
                            }
                            //计算末位数
                            val last = charArray[17]
                            val y = sum % 11
                            val idCardLast = idCardY[y].toUpperCase()

                            if (idCardLast == last.toString().toUpperCase()) {
                                isIDNumber = true
                            } else {
                                println("身份证最后一位:" + last.toString().toUpperCase() + "错误,正确的应该是:" + idCardY[y].toUpperCase())
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            println("异常:" + s)
                            isIDNumber = false
                        }

                    } else {
                        // A 15-digit number has no check digit, so the regex result alone decides.
                        isIDNumber = matches
                        return isIDNumber
                    }

                } else {
                    isIDNumber = matches
                    return isIDNumber
                }

            } else {
                isIDNumber = false
                return isIDNumber
            }
            return isIDNumber
        }

    }
}
