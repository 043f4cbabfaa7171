/*
 * Every property repeats a findViewById on the activity for its id whenever it is read, with
 * nothing kept between reads. The !! throws a NullPointerException if the activity's current
 * layout lacks that id, and a mismatched view class throws a ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_sim4g_info_check

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

/* The views of layout activity_sim4g_info_check that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.cb_sim_insert: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.cb_sim_insert)!!

val Activity.connect_sim4g_desc: TextView
    get() = findViewById<TextView>(R.id.connect_sim4g_desc)!!

val Activity.connect_sim4g_title: TextView
    get() = findViewById<TextView>(R.id.connect_sim4g_title)!!

val Activity.ll_sim_insert: LinearLayout
    get() = findViewById<LinearLayout>(R.id.ll_sim_insert)!!

/**
 * sim4g_card_add and sim4g_device are typed as View, so callers reach only View members without
 * casting.
 */
val Activity.sim4g_card_add: View
    get() = findViewById<View>(R.id.sim4g_card_add)!!

val Activity.sim4g_device: View
    get() = findViewById<View>(R.id.sim4g_device)!!

val Activity.sim4g_single_value: ImageView
    get() = findViewById<ImageView>(R.id.sim4g_single_value)!!

/**
 * tv_continue, tv_more_help and tv_retry are three separate ids and three separate lookups.
 */
val Activity.tv_continue: TextView
    get() = findViewById<TextView>(R.id.tv_continue)!!

val Activity.tv_more_help: TextView
    get() = findViewById<TextView>(R.id.tv_more_help)!!

val Activity.tv_retry: TextView
    get() = findViewById<TextView>(R.id.tv_retry)!!
