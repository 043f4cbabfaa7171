/*
 * Shows the device time zone and opens the time-zone screen on click, handling a sleeping device
 * first. The constructor value is both the shown text and what is passed to that screen.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

class TimeZoneItem(var value: Any?) : SettingItemHandler {
    var item: CommonSettingItemView? = null
    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUI(view).apply {
            this?.setContentText(activity.getString(R.string.time_zone))
            this?.setDescText(value.toString())
            this?.setOnClickListener {
                execute(activity)
            }
        }

        // The flag is true when the user is admin or the device is offline; the helper gets it
        // together with this row.
        DeviceSettingHelper.setTextIsShow(
            DeviceAttributes.INSTANCE.deviceIsAdmin || DeviceAttributes.INSTANCE.deviceIsOffline,
            item
        )
        this.item = item
        return item
    }

    override fun execute(activity: Activity) {
        val activityX = activity as DeviceBaseInfoActivity
        // A sleeping device gets a wake-up dialog tagged ALTER_TIMEZONE instead of the new screen.
        // Otherwise the screen opens only if checkDeviceNotHasSleep returns true.
        if (activityX.device.isDeviceSleep) {
            activityX.deviceSettingHelper
                .showWakeUpDialog(activityX.getALTER_TIMEZONE())
        } else {
            if (activityX.checkDeviceNotHasSleep()) {
                activityX.toTimeZoneActivity(activity, value.toString())
            }
        }
    }

}
