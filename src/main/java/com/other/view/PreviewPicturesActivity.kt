/*
 * Shows a zoomable full-screen image downloaded from a URL. onCreate injects the url, shows a
 * cancellable progress dialog and starts a Glide download-only request. The request listener hands
 * the cached file, or null on failure, to onDownloadFinish, which dismisses the dialog and either
 * shows the file or a toast. The dialog's dismiss listener is the user's cancel path, so it is
 * detached before every programmatic dismiss.
 */
package com.other.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cc.utils.ImmersiveStatusBarUtil
import com.cc.utils.ToastUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.dorlero.app.R
import com.other.dialog.BaseProgressDialog
import java.io.File

class PreviewPicturesActivity : AppCompatActivity() {

    // Filled from the "url" intent extra by the ARouter injector
    @JvmField
    var url: String? = null

    private var progressDialog: BaseProgressDialog? = null

    /**
     * Kept so the cancel path can clear the running request.
     */
    private var target: Target<File>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before download(url) below, otherwise url is still null.
        ARouter.getInstance().inject(this)
        val immersive = ImmersiveStatusBarUtil()
        immersive.init(this)
        setContentView(R.layout.preview_pictures)
        immersive.setStatusIconColor(this, false)

        progressDialog = BaseProgressDialog(this)
        progressDialog!!.setCancelable(true)
        // Cancelling the dialog aborts the download and closes the screen
        progressDialog?.setOnDismissListener {
            Glide.with(this).clear(target)
            finish()
        }
        progressDialog?.show()
        download(url)
    }

    private fun onDownloadFinish(file: File?) {
        // Detached first so this dismiss is not taken as a user cancel that would clear the
        // request and finish the screen.
        progressDialog?.setOnDismissListener(null)
        progressDialog?.dismiss()
        if(file != null){
            findViewById<SubsamplingScaleImageView>(R.id.imageView).setImage(ImageSource.uri(file.absolutePath ?: ""))
        } else {
            ToastUtils.show("网络错误，请稍后重试")
        }
    }

    private fun download(url: String?){
        target = Glide.with(this)
                .downloadOnly()
                .load(url)
                .addListener(object : RequestListener<File> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                        onDownloadFinish(null)
                        // Returning false lets Glide go on with its own failure handling after the
                        // callback.
                        return false
                    }

                    override fun onResourceReady(resource: File, model: Any?, target: Target<File>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        onDownloadFinish(resource)
                        return false
                    }
                })
                .preload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached so dismissing during destruction does not run the cancel path's clear and
        // finish again.
        progressDialog?.setOnDismissListener(null)
        progressDialog?.dismiss()
    }
}
