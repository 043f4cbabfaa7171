package kotlinx.android.synthetic.main.activity_install_vh_sim

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.a4x.payment.R

/* The views of layout activity_install_vh_sim that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.btn_done: Button
    get() = findViewById<Button>(R.id.btn_done)!!!!

val Activity.tv_install_desc: TextView
    get() = findViewById<TextView>(R.id.tv_install_desc)!!!!

val Activity.tv_install_title: TextView
    get() = findViewById<TextView>(R.id.tv_install_title)!!!!
