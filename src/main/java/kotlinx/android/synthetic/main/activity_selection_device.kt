package kotlinx.android.synthetic.main.activity_selection_device

import android.app.Activity
import android.widget.TextView
import com.ai.a4xstandarddesign.CustomerRecycleView
import com.ai.feedbackui.R
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputEditText

/* The views of layout activity_selection_device that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.crv_device: CustomerRecycleView
    get() = findViewById<CustomerRecycleView>(R.id.crv_device)!!

val Activity.iv_scan: SimpleDraweeView
    get() = findViewById<SimpleDraweeView>(R.id.iv_scan)!!

val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!

val Activity.tv_scan_input: TextInputEditText
    get() = findViewById<TextInputEditText>(R.id.tv_scan_input)!!
