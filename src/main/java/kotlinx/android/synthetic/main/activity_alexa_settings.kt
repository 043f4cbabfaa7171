/*
 * Each property looks up its view in the activity's current content view on every read and caches
 * nothing. The !! turns a missing id into a NullPointerException, so read these only after the
 * activity has set this layout. The view must also be of the property's type or a subclass, or the
 * read fails with a ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_alexa_settings

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.ai.a4xstandarddesign.CustomerRecycleView
import com.example.addxavlinkage.R

/* The views of layout activity_alexa_settings that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.cd_platform: View
    get() = findViewById<View>(R.id.cd_platform)!!

val Activity.crv_support_devices: CustomerRecycleView
    get() = findViewById<CustomerRecycleView>(R.id.crv_support_devices)!!

val Activity.iv_empty: ImageView
    get() = findViewById<ImageView>(R.id.iv_empty)!!

val Activity.iv_empty_kb: ImageView
    get() = findViewById<ImageView>(R.id.iv_empty_kb)!!

val Activity.tv_alexa_upgrade: TextView
    get() = findViewById<TextView>(R.id.tv_alexa_upgrade)!!

val Activity.tv_bind_alexa: TextView
    get() = findViewById<TextView>(R.id.tv_bind_alexa)!!

val Activity.tv_empty: TextView
    get() = findViewById<TextView>(R.id.tv_empty)!!

/**
 * A separate id from tv_empty, with its own lookup.
 */
val Activity.tv_empty1: TextView
    get() = findViewById<TextView>(R.id.tv_empty1)!!

val Activity.tv_empty_title: TextView
    get() = findViewById<TextView>(R.id.tv_empty_title)!!

/**
 * Typed as AppCompatTextView, unlike the TextView properties beside it.
 */
val Activity.tv_title: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tv_title)!!

val Activity.tv_unbind: TextView
    get() = findViewById<TextView>(R.id.tv_unbind)!!
