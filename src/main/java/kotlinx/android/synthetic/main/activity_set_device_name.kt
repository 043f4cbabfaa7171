/*
 * Reads each view by id from the activity's content on every access. The !! throws a
 * NullPointerException when the id is missing, and a view of another class throws a
 * ClassCastException, so use these only after this layout is set.
 */
package kotlinx.android.synthetic.main.activity_set_device_name

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.ai.addxbind.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/* The views of layout activity_set_device_name that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.et_device_name: TextInputEditText
    get() = findViewById<TextInputEditText>(R.id.et_device_name)!!

val Activity.et_device_name_root: TextInputLayout
    get() = findViewById<TextInputLayout>(R.id.et_device_name_root)!!

val Activity.location_list: LinearLayout
    get() = findViewById<LinearLayout>(R.id.location_list)!!

val Activity.tv_edit: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tv_edit)!!

val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!

/**
 * A TextView here; the activity_alexa_settings package types its tv_title as AppCompatTextView.
 */
val Activity.tv_title: TextView
    get() = findViewById<TextView>(R.id.tv_title)!!
