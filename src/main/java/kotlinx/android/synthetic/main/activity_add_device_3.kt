package kotlinx.android.synthetic.main.activity_add_device_3

import android.app.Activity
import android.widget.TextView
import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

/* The views of layout activity_add_device_3 that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.have_problem: TextView
    get() = findViewById<TextView>(R.id.have_problem)!!

val Activity.heard_scan_qr: TextView
    get() = findViewById<TextView>(R.id.heard_scan_qr)!!

val Activity.heard_voice: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.heard_voice)!!

val Activity.plug_desc: TextView
    get() = findViewById<TextView>(R.id.plug_desc)!!

val Activity.power_desc: TextView
    get() = findViewById<TextView>(R.id.power_desc)!!

val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!
