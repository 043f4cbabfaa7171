/*
 * Builds a non-clickable text row that shows the battery serial number from the cached device
 * attributes. Its execute does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

class BatterySnItem : ActivityUiTask {

    override fun execute(activity: Activity) {

    }

    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUINotClickable(convertView)?.apply {
            setContentText(activity.getString(R.string.setting_device_info_battery_sn))
            // Falls back to an empty string when the attributes, the real-time attributes or the
            // serial are null.
            setDescText(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.batterySn ?: "")
            setOnClickListener(CommandClickListener(this@BatterySnItem,activity,18))
        }
        // The flag passed is true exactly when the description ended up empty, which is also the
        // case when no row view was produced.
        DeviceSettingHelper.setTextIsShow(textUI?.getDescText().isNullOrEmpty(), textUI)
        return textUI
    }
}
