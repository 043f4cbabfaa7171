package kotlinx.android.synthetic.main.activity_scan_qr

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbind.devicebind.view.CustomViewPager
import com.ai.feedbackui.R
import com.facebook.drawee.view.SimpleDraweeView

/* The views of layout activity_scan_qr that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.dot_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.dot_root)!!

val Activity.iv_scan: SimpleDraweeView
    get() = findViewById<SimpleDraweeView>(R.id.iv_scan)!!

val Activity.ly_scan: View
    get() = findViewById<View>(R.id.ly_scan)!!

val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!

val Activity.tv_scan: TextView
    get() = findViewById<TextView>(R.id.tv_scan)!!

val Activity.view_pager: CustomViewPager
    get() = findViewById<CustomViewPager>(R.id.view_pager)!!
