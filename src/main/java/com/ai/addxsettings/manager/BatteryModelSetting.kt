/*
 * Shows the battery model number from the shared real-time DeviceAttributes as a text row; execute
 * is empty, so tapping it does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

//电池系列号
class BatteryModelSetting : ActivityUiTask {
    override fun execute(activity: Activity) {
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v = activity.getTextUINotClickable(view)
        v?.setContentText(activity.getString(R.string.setting_device_info_battery_model_no))
        // A missing model falls back to an empty string, so the emptiness check below still treats
        // it as empty.
        v?.setDescText(
            DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.batteryDisplayModelNo
                ?: ""
        )
        v?.setOnClickListener { execute(activity) }
        DeviceSettingHelper.setTextIsShow(v?.getDescText().isNullOrEmpty(),v)
        return v
    }
}
