/*
 * Keeps one Cookies object in memory and mirrors it as JSON in an app-private file named cookies.
 * init must run first: it stores the Application used for file access and loads any saved JSON,
 * and save then replaces both the field and the file.
 */
package com.other.request.cookies

import android.app.Application
import com.alibaba.fastjson.JSON
import com.other.JsonUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class CookiesManager {
    private val fileName = "cookies"
    /**
     * Unset until init runs, so save before init throws.
     */
    lateinit private var application: Application
    var cookies: Cookies? = null


    @Synchronized
    fun save(cookies: Cookies?) {
        this.cookies = cookies
        // A null value writes an empty file, which init later treats as no saved cookies.
        val json = if (cookies != null) JSON.toJSONString(cookies) else ""
        val file = application.getFileStreamPath(fileName)
        var fos: FileOutputStream? = null
        var bw: BufferedWriter? = null
        try {
            fos = FileOutputStream(file)
            bw = BufferedWriter(OutputStreamWriter(fos))
            bw.write(json)
            bw.flush()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (t: Throwable) {
            }
            try {
                bw?.close()
            } catch (t: Throwable) {
            }
        }
    }

    fun init(application: Application) {
        this.application = application
        var json: String = ""
        val file = application.getFileStreamPath(fileName)
        var fis: FileInputStream? = null
        var br: BufferedReader? = null
        try {
            fis = FileInputStream(file)
            br = BufferedReader(InputStreamReader(fis))
            // Lines are joined without separators, which keeps the JSON text intact apart from its
            // line breaks.
            var line = br.readLine()
            while (line != null) {
                json += line
                line = br.readLine()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (t: Throwable) {
            }
            try {
                br?.close()
            } catch (t: Throwable) {
            }
        }
        if (json.isEmpty()) return
        cookies = JsonUtils.toObject<Cookies>(json,Cookies::class.java)

    }

    companion object {
        private val manager = CookiesManager()
        fun get() = manager
    }
}
