/*
 * Each property finds its view by id in the activity's current content view each time it is read.
 * Nothing is cached, so many reads in a loop repeat the search. A missing id throws a
 * NullPointerException from !!, and a view of another class throws a ClassCastException, so the
 * activity must have set this layout first.
 */
package kotlinx.android.synthetic.main.activity_choose_wifi

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbind.R
import com.belvovia.common.ui.BaseRecycleView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/* The views of layout activity_choose_wifi that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.choose_title: TextView
    get() = findViewById<TextView>(R.id.choose_title)!!

val Activity.connect_wifi_know_more: TextView
    get() = findViewById<TextView>(R.id.connect_wifi_know_more)!!

val Activity.container_wifi_icon: LinearLayout
    get() = findViewById<LinearLayout>(R.id.container_wifi_icon)!!

val Activity.error_msg_container: LinearLayout
    get() = findViewById<LinearLayout>(R.id.error_msg_container)!!

/**
 * A plain EditText, while the password field below is a TextInputEditText.
 */
val Activity.et_wifi: EditText
    get() = findViewById<EditText>(R.id.et_wifi)!!

val Activity.et_wifi_password: TextInputEditText
    get() = findViewById<TextInputEditText>(R.id.et_wifi_password)!!

/**
 * The TextInputLayout under id_password_root; et_wifi_password is a separate lookup and does not
 * go through it.
 */
val Activity.id_password_root: TextInputLayout
    get() = findViewById<TextInputLayout>(R.id.id_password_root)!!

val Activity.other_bind_way: TextView
    get() = findViewById<TextView>(R.id.other_bind_way)!!

val Activity.remember_wifi: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.remember_wifi)!!

val Activity.remember_wifi_info: ImageView
    get() = findViewById<ImageView>(R.id.remember_wifi_info)!!

val Activity.saved_wifi_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.saved_wifi_root)!!

val Activity.theme_line: View
    get() = findViewById<View>(R.id.theme_line)!!

/**
 * Other layouts' packages declare a tv_next too; the package the caller imports decides which
 * layout's R.id is read.
 */
val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!

val Activity.wifi_5g_error: TextView
    get() = findViewById<TextView>(R.id.wifi_5g_error)!!

/**
 * wifi_error, wifi_error_btn, wifi_error_icon and wifi_error_text are four ids of four classes,
 * and each is read on its own.
 */
val Activity.wifi_error: LinearLayout
    get() = findViewById<LinearLayout>(R.id.wifi_error)!!

val Activity.wifi_error_btn: TextView
    get() = findViewById<TextView>(R.id.wifi_error_btn)!!

val Activity.wifi_error_icon: ImageView
    get() = findViewById<ImageView>(R.id.wifi_error_icon)!!

val Activity.wifi_error_text: TextView
    get() = findViewById<TextView>(R.id.wifi_error_text)!!

val Activity.wifi_list: BaseRecycleView
    get() = findViewById<BaseRecycleView>(R.id.wifi_list)!!

val Activity.wifi_list_root: FrameLayout
    get() = findViewById<FrameLayout>(R.id.wifi_list_root)!!

/**
 * wifi_refresh is the ImageView and wifi_refresh_root the FrameLayout; they are two ids and two
 * lookups.
 */
val Activity.wifi_refresh: ImageView
    get() = findViewById<ImageView>(R.id.wifi_refresh)!!

val Activity.wifi_refresh_root: FrameLayout
    get() = findViewById<FrameLayout>(R.id.wifi_refresh_root)!!

val Activity.wifi_root: LinearLayout
    get() = findViewById<LinearLayout>(R.id.wifi_root)!!

/**
 * wifi_scanning is a LinearLayout, and wifi_scanning_iv below is an ImageView under its own id.
 */
val Activity.wifi_scanning: LinearLayout
    get() = findViewById<LinearLayout>(R.id.wifi_scanning)!!

val Activity.wifi_scanning_iv: ImageView
    get() = findViewById<ImageView>(R.id.wifi_scanning_iv)!!

val Activity.wifi_title_name: TextView
    get() = findViewById<TextView>(R.id.wifi_title_name)!!
