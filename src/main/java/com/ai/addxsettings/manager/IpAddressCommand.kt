/*
 * Builds a text row with getTextUINotClickable, labelled with the device IP string configured for
 * the device's category and showing the IP from the shared DeviceAttributes state. A fixed address
 * is shown instead when that IP is null or empty and an AP connection is active.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

class IpAddressCommand : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {

    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val textUI = getTextUINotClickable(activity, parent)
        textUI?.let {
            it.setContentText(
                GlobalSwap.instance.resConfig(R.string.device_ip)
                    .configWith(
                        DeviceUtil.getDeviceCategray(
                            DeviceAttributes.INSTANCE.modelCategory
                        )
                    )
            )
            // Fall back to the default AP address while connected in AP mode without a known IP
            if (!DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.ip.isNullOrEmpty() || !APDeviceManager.INSTANCE.apConn) {
                it.setDescText(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.ip)
            } else {
                it.setDescText("192.168.1.2")
            }
            it.setOnClickListener(CommandClickListener(this, activity, 6))
        }
        return textUI
    }

}
