/*
 * Provides the network-change row on the base info screen and decides what a tap does. loadUI
 * picks the row text from the wired network flag, passes the admin flag to
 * DeviceSettingHelper.setTextIsShow, and makes a tap call execute with the same activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI

class WifiSettingCommand :ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        // The activity must be a DeviceBaseInfoActivity. A sleeping device gets the wake-up
        // dialog, even when it is also offline; an offline device goes straight to the network
        // dialog; otherwise the dialog opens only if checkDeviceNotHasSleep returns true.
        val baseInfoActivity = activity as DeviceBaseInfoActivity
        if (baseInfoActivity.device.isDeviceSleep) {
            baseInfoActivity.deviceSettingHelper.showWakeUpDialog(baseInfoActivity.getALTER_WIFI())
        } else if (baseInfoActivity.device.isDeviceOffline) {
            baseInfoActivity.changeWifiDialog()
        } else if (baseInfoActivity.checkDeviceNotHasSleep()) {
            baseInfoActivity.changeWifiDialog()
        }
    }

    override fun loadUI(
        activity: Activity,
        parent: View?
    ): View? {
        val textUI = getTextUI(activity,parent)
        val isWiredNet = DeviceAttributes.INSTANCE.getIsWiredNet()
        if (isWiredNet) {
            textUI?.setContentText(activity.getString(R.string.set_wifi_connect))
        } else {
            textUI?.setContentText(activity.getString(R.string.home_ap_change))
        }
        textUI?.setOnClickListener { execute(activity) }
        val deviceIsAdmin = DeviceAttributes.INSTANCE.deviceIsAdmin
        DeviceSettingHelper.setTextIsShow(deviceIsAdmin, textUI)
        return textUI
    }
}
