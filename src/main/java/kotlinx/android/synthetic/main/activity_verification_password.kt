package kotlinx.android.synthetic.main.activity_verification_password

import android.app.Activity
import android.widget.TextView
import android.widget.EditText
import com.ai.guard.vicohome.R
import com.google.android.material.textfield.TextInputLayout

/* The views of layout activity_verification_password that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.password_container: TextInputLayout
    get() = findViewById<TextInputLayout>(R.id.password_container)!!

val Activity.tv_continue: TextView
    get() = findViewById<TextView>(R.id.tv_continue)!!

val Activity.password: EditText
    get() = findViewById<EditText>(R.id.password)!!

val Activity.content: TextView
    get() = findViewById<TextView>(R.id.content)!!
