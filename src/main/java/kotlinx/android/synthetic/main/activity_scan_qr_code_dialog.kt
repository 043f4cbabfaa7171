/*
 * Each property runs findViewById on the activity for its id on every read and asserts the result
 * with !!. It throws a NullPointerException before this layout is set or when the id is absent. A
 * view of another class throws a ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_scan_qr_code_dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ai.addxbind.R

/* The views of layout activity_scan_qr_code_dialog that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.back: ImageView
    get() = findViewById<ImageView>(R.id.back)!!

val Activity.choose_qr_code: ImageView
    get() = findViewById<ImageView>(R.id.choose_qr_code)!!

val Activity.content_tv: TextView
    get() = findViewById<TextView>(R.id.content_tv)!!

/**
 * Typed as View, so only View members are reachable without a further cast; open_flashlight is the
 * same.
 */
val Activity.content_tv_more: View
    get() = findViewById<View>(R.id.content_tv_more)!!

val Activity.iv_scan_label: ImageView
    get() = findViewById<ImageView>(R.id.iv_scan_label)!!

val Activity.open_flashlight: View
    get() = findViewById<View>(R.id.open_flashlight)!!

val Activity.pb_loading: ProgressBar
    get() = findViewById<ProgressBar>(R.id.pb_loading)!!

val Activity.permission_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.permission_root)!!

val Activity.title_tv: TextView
    get() = findViewById<TextView>(R.id.title_tv)!!

val Activity.tv_open_permission: TextView
    get() = findViewById<TextView>(R.id.tv_open_permission)!!

/**
 * FrameLayout is written out in full here instead of being imported.
 */
val Activity.qrcoderview_root: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.qrcoderview_root)!!
