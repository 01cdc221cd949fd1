/*
 * Holds the logged-in user as a process-wide singleton and persists it as JSON text in a private
 * app file. init must run first: it keeps the Application used for file access and restores any
 * saved user. save then replaces the in-memory user and rewrites the file.
 */
package com.other.data

import android.app.Application

import com.alibaba.fastjson.JSON
import com.other.JsonUtils

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class UserInfoManager {
    companion object{
        private val manager = UserInfoManager()

        fun get(): UserInfoManager {
            return manager
        }
    }
    var user: User? = null

    private lateinit var application: Application

    fun isLogin(): Boolean {
        return user != null
    }

    @Synchronized
    fun save(user: User?) {
        this.user = user
        // A null user is written as an empty string, which init reads back as logged out.
        val infoStr: String = if (user != null) JSON.toJSONString(this.user) else ""
        // Any failure, including save before init, is only printed, and the in-memory user stays
        // updated.
        try {
            FileOutputStream(application.getFileStreamPath(fileName)).use { out ->
                BufferedWriter(OutputStreamWriter(out)).use { writer ->
                    writer.write(infoStr)
                    writer.flush()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private val fileName = "userInfo"

    fun init(application: Application) {
        this.application = application
        var info = ""
        try {
            FileInputStream(application.getFileStreamPath(fileName)).use { input ->
                val reader = BufferedReader(InputStreamReader(input))
                reader.use {
                    while (true) {
                        // Lines are joined with their line breaks dropped, and the null from
                        // readLine at end of stream ends the loop.
                        info += it.readLine() ?: break
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (info.isEmpty()) {
            return
        }
        user = JsonUtils.toObject(info, User::class.java)
    }
}
