package kotlinx.android.synthetic.main.activity_appearance

import android.app.Activity
import com.ai.guard.vicohome.R
import com.google.android.material.checkbox.MaterialCheckBox

/* The views of layout activity_appearance that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.appearance_auto: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.appearance_auto)!!

val Activity.appearance_dark: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.appearance_dark)!!

val Activity.appearance_light: MaterialCheckBox
    get() = findViewById<MaterialCheckBox>(R.id.appearance_light)!!
