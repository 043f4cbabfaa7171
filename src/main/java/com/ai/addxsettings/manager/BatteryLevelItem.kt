/*
 * Shows a read-only battery level row on the device info screen. DeviceSettingHelper.setDevicePower
 * fills the row from the activity's device. The click listener calls execute, which is empty, so a
 * tap does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.getTextUINotClickable

/**
 * 电池电量
 */
class BatteryLevelItem : ActivityUiTask {

    override fun loadUI(activity: Activity, view: View?): View? {
        val textUINotClickable: CommonSettingItemView? = getTextUINotClickable(activity, view)
        textUINotClickable?.setContentText(
            activity.getString(R.string.battery_level)
        )
        // The power value is set only when a view was obtained.
        textUINotClickable?.let {
            DeviceSettingHelper.setDevicePower(
                activity,
                (activity as DeviceBaseInfoActivity).device,
                it
            )
        }
        textUINotClickable?.setOnClickListener {
            execute(activity)
        }

        return textUINotClickable
    }

    override fun execute(activity: Activity) {
    }
}
