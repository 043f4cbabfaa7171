package kotlinx.android.synthetic.main.activity_bind_other_account

import android.app.Activity
import android.widget.TextView
import android.widget.EditText
import com.ai.guard.vicohome.R
import com.google.android.material.textfield.TextInputLayout

/* The views of layout activity_bind_other_account that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.account_container: TextInputLayout
    get() = findViewById<TextInputLayout>(R.id.account_container)!!

val Activity.account_title: TextView
    get() = findViewById<TextView>(R.id.account_title)!!

val Activity.tv_continue: TextView
    get() = findViewById<TextView>(R.id.tv_continue)!!

val Activity.account: EditText
    get() = findViewById<EditText>(R.id.account)!!

val Activity.content: TextView
    get() = findViewById<TextView>(R.id.content)!!
