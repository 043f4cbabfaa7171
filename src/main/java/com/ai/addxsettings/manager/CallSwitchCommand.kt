/*
 * Shows the call switch and sends its state to the call fragment's config view model. loadUI must
 * run before execute: it builds the row, seeds it from the attribute value and stores it in item.
 * execute reads the switch and returns early while item is null.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.DeviceCallV1Fragment
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

internal class CallSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable)
    :ActivityUiTask {

    var item: CommonSettingItemView? = null


    override fun execute(activity: Activity) {
        item?.let {
            val state:Boolean = it.isSwitchCheck()
            // Assumes DeviceSettingActivity hosts a DeviceCallV1Fragment tagged with its class
            // name, and a missing fragment or any other activity makes the casts throw.
            val deviceCallActivityFragment =  (activity as DeviceSettingActivity)
                .supportFragmentManager.findFragmentByTag(DeviceCallV1Fragment::class.java.name) as DeviceCallV1Fragment
            deviceCallActivityFragment.mDeviceConfigViewModel.updateAttributes(modifiable.name, state)
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val item: CommonSettingItemView? = activity.getSwitchUI(view)
        item?.setContentText(activity.getString(R.string.setting_call_switch))
        item?.setSwitchCheck(modifiable.value as Boolean)
        item?.setOnCheckedChangeListener(CheckedChangeDispatcher(2, this, activity))

        this.item = item;
        return item
    }
}
