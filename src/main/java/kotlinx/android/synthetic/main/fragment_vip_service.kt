/*
 * Extension properties on Activity that find the VIP service views by id. They search the
 * activity's window through Activity.findViewById, not a fragment's view. Before setContentView,
 * or with a layout that lacks the id, the lookup gives null and the !! checks throw
 * NullPointerException. Every read repeats the search.
 */
package kotlinx.android.synthetic.main.fragment_vip_service

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R

/* The views of layout fragment_vip_service that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.addtion_card_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.addtion_card_root)!!!!

val Activity.addtion_support_device_list: LinearLayout
    get() = findViewById<LinearLayout>(R.id.addtion_support_device_list)!!!!

val Activity.addtion_vip_content: TextView
    get() = findViewById<TextView>(R.id.addtion_vip_content)!!!!

val Activity.addtion_vip_titla: TextView
    get() = findViewById<TextView>(R.id.addtion_vip_titla)!!!!

val Activity.device_manager: TextView
    get() = findViewById<TextView>(R.id.device_manager)!!!!

val Activity.rv_tier_desc: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv_tier_desc)!!!!

val Activity.support_device_list: LinearLayout
    get() = findViewById<LinearLayout>(R.id.support_device_list)!!!!

val Activity.vip_content: TextView
    get() = findViewById<TextView>(R.id.vip_content)!!!!

/**
 * Read as TextView, like vip_empty_root below, so the view with this id must be a TextView or a
 * subclass.
 */
val Activity.vip_empty_addtion_root: TextView
    get() = findViewById<TextView>(R.id.vip_empty_addtion_root)!!!!

val Activity.vip_empty_root: TextView
    get() = findViewById<TextView>(R.id.vip_empty_root)!!!!

val Activity.vip_title: TextView
    get() = findViewById<TextView>(R.id.vip_title)!!!!
