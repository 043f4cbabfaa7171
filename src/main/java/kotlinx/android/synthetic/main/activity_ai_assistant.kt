package kotlinx.android.synthetic.main.activity_ai_assistant

import android.app.Activity
import com.ai.addxsettings.R
import com.ai.addxbase.view.CommonSettingItemView

/* The views of layout activity_ai_assistant that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.car_mark: CommonSettingItemView
    get() = findViewById<CommonSettingItemView>(R.id.car_mark)!!
