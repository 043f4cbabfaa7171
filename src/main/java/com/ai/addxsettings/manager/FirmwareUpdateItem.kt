/*
 * Shows the firmware update row with a red dot driven by the cached firmware status. On execute it
 * asks the hosting DeviceBaseInfoActivity to check for an update, unless the device-not-sleeping
 * check fails or an update is already running.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

class FirmwareUpdateItem : ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        // Smart cast: everything below assumes the host is a DeviceBaseInfoActivity, and any other
        // host throws ClassCastException.
        activity as DeviceBaseInfoActivity
        if (activity.checkDeviceNotHasSleep()) {
            if (activity.deviceSettingHelper.isUpdating()) {
                return
            }
            activity.checkUpdate()
        }
    }

    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUI(convertView)?.apply {
            setContentText(activity.getString(R.string.fireware_update))
            val firmwareStatus = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.firmwareStatus
            if (firmwareStatus != null) {
                // Only the lowest bit counts: a status of 3 gives 1 and shows the dot, while 2
                // gives 0 and hides it. A null status leaves the dot untouched.
                val status = firmwareStatus.toInt() and 1
                setRedPointVisible(if (status == 1) View.VISIBLE else View.GONE)
            }
            setOnClickListener(CommandClickListener(this@FirmwareUpdateItem, activity, 22))
        }
        // Passes true when the device is admin or offline.
        DeviceSettingHelper.setTextIsShow(
            DeviceAttributes.INSTANCE.deviceIsAdmin || DeviceAttributes.INSTANCE.deviceIsOffline,
            textUI
        )
        item = textUI
        return textUI
    }

}
