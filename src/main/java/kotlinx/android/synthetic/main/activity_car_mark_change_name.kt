package kotlinx.android.synthetic.main.activity_car_mark_change_name

import android.app.Activity
import com.ai.addxsettings.R
import com.google.android.material.textfield.TextInputEditText

/* The views of layout activity_car_mark_change_name that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.text_input_edi_text__change_name: TextInputEditText
    get() = findViewById<TextInputEditText>(R.id.text_input_edi_text__change_name)!!
