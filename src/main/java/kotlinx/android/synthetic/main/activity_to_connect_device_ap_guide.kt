package kotlinx.android.synthetic.main.activity_to_connect_device_ap_guide

import android.app.Activity
import android.widget.TextView
import com.ai.addxbind.R
import com.facebook.drawee.view.SimpleDraweeView

/* The views of layout activity_to_connect_device_ap_guide that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.iv_guide_image_step1: SimpleDraweeView
    get() = findViewById<SimpleDraweeView>(R.id.iv_guide_image_step1)!!

val Activity.iv_guide_image_step2: SimpleDraweeView
    get() = findViewById<SimpleDraweeView>(R.id.iv_guide_image_step2)!!

val Activity.ssid_name: TextView
    get() = findViewById<TextView>(R.id.ssid_name)!!

val Activity.tv_btn_changewifi: TextView
    get() = findViewById<TextView>(R.id.tv_btn_changewifi)!!

val Activity.tv_setwifi: TextView
    get() = findViewById<TextView>(R.id.tv_setwifi)!!
