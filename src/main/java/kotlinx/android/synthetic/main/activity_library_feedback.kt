package kotlinx.android.synthetic.main.activity_library_feedback

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.a4x.a4xlibrary.R
import com.google.android.material.checkbox.MaterialCheckBox

/* The views of layout activity_library_feedback that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.submit: TextView
    get() = findViewById<TextView>(R.id.submit)!!

val Activity.icon: ImageView
    get() = findViewById<ImageView>(R.id.icon)!!

val Activity.checkbox: ImageView
    get() = findViewById<ImageView>(R.id.checkbox)!!

val Activity.et_feedback: EditText
    get() = findViewById<EditText>(R.id.et_feedback)!!

val Activity.cb_agreement: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.cb_agreement)!!

val Activity.tv_agreement: TextView
    get() = findViewById<TextView>(R.id.tv_agreement)!!
