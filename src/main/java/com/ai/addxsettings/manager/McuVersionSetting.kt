/*
 * Shows the MCU firmware version from the shared real-time DeviceAttributes as a text row; execute
 * is empty, so tapping it does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

//Mcu固件版本号
class McuVersionSetting : ActivityUiTask {
    override fun execute(activity: Activity) {

    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v = activity.getTextUINotClickable(view)
        v?.setContentText(activity.getString(R.string.mcu_version))
        v?.setDescText(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.mcuNumber)
        v?.setOnClickListener { execute(activity) }
        // A null or empty version, including a missing attributes object, is reported to
        // setTextIsShow together with the row.
        DeviceSettingHelper.setTextIsShow((v?.getDescText().isNullOrEmpty()),v)
        return v
    }
}
