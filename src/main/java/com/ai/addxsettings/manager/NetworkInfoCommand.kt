/*
 * Builds a read-only row that describes the device's network link, using the shared
 * DeviceAttributes singleton. A wired device shows a connection-mode label. Otherwise the row
 * shows the reported Wi-Fi network name, then falls back to the device's AP SSID, and hides itself
 * when neither is present. execute has no body, so running this task does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

class NetworkInfoCommand:ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {

    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val textUI =  activity.getTextUINotClickable(parent)
        if(DeviceAttributes.INSTANCE.getIsWiredNet()){
            textUI?.setContentText(activity.getString(R.string.connection_mode))
            textUI?.setDescText(activity.getString(R.string.wired_connection))
        }else{
            textUI?.setContentText(activity.getString(R.string.wifi))
            if (SpanUtils.isEmpty(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.networkName)) {
                // Without a reported network name, fall back to the device's AP SSID or hide the row
                val deviceBaseInfoActivity =
                    ((activity as DeviceBaseInfoActivity))
                if(!SpanUtils.isEmpty(deviceBaseInfoActivity.device.apDeviceSSID)){
                    textUI?.setDescText(deviceBaseInfoActivity.device.apDeviceSSID)
                }else{
                    // GONE removes the row from layout, but the view is still returned and still
                    // gets its click listener below.
                    textUI?.setVisibility(View.GONE)
                }
            }else{
                textUI?.setDescText(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.networkName)
            }
        }
        textUI?.setOnClickListener(CommandClickListener(this, activity, 23))
        return textUI
    }
}
