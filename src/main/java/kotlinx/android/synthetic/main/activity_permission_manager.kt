package kotlinx.android.synthetic.main.activity_permission_manager

import android.app.Activity
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.guard.vicohome.R

/* The views of layout activity_permission_manager that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.ll_camera: SettingItemView
    get() = findViewById<SettingItemView>(R.id.ll_camera)!!

val Activity.ll_location: SettingItemView
    get() = findViewById<SettingItemView>(R.id.ll_location)!!

val Activity.ll_mic: SettingItemView
    get() = findViewById<SettingItemView>(R.id.ll_mic)!!

val Activity.ll_notification: SettingItemView
    get() = findViewById<SettingItemView>(R.id.ll_notification)!!

val Activity.ll_storage: SettingItemView
    get() = findViewById<SettingItemView>(R.id.ll_storage)!!
