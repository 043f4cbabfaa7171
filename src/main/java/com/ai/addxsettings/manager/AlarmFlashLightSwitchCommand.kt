/*
 * Shows the white-light switch. loadUI builds it from the Modifiable's Boolean value and keeps it
 * in item, and execute sends the Modifiable's name and checked state to the view model of the
 * AlarmSettingFragment found in a DeviceSettingActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View

import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.AlarmSettingFragment
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AlarmFlashLightSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val fragment =
            (activity as DeviceSettingActivity).supportFragmentManager.findFragmentByTag(AlarmSettingFragment::class.java.name)
        item?.let {
            (fragment as AlarmSettingFragment).mDeviceConfigViewModel
                .updateAttributes(modifiable.name, it.isSwitchCheck)
        }
    }

    override fun loadUI(activity: Activity, superView: View?): View? {
        // getSwitchUI may return null, so each step uses a safe call; item is then null and
        // execute sends nothing.
        return getSwitchUI(activity, superView).apply {
            this?.setContentText(activity.getString(R.string.flash_light_item))
            // The Modifiable's value must be a Boolean here.
            this?.isSwitchCheck = modifiable.value as Boolean
            this?.setOnCheckedChangeListener(
                CheckedChangeDispatcher(
                    7, this@AlarmFlashLightSwitchCommand,
                    activity
                )
            )
        }.also { item = it }
    }
}
