/*
 * Shows the bill list by placing one PayDetailFragment in the container under a title bar whose
 * back icon finishes the screen, and passes activity results on to it.
 */
package com.app.shop.paydetail

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorlero.app.R

class PayDetailActivity : FragmentActivity() {
    /**
     * Kept as a field so that onActivityResult reaches the same instance that was placed in the
     * container.
     */
    private val fragment = PayDetailFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_detail)
        findViewById<TextView>(R.id.titleTextView).text = "账单列表"
        findViewById<ImageView>(R.id.backImageView).setOnClickListener { finish() }
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

}
