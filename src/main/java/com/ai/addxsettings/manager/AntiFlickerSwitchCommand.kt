/*
 * Renders the anti-flicker switch row and forwards each toggle to the video settings screen.
 * loadUI builds the row, seeds its state from the Modifiable's value and stores it in item. The
 * change listener then calls execute, which reads the state back from item and sends it under the
 * Modifiable's name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

//防闪烁开关
class AntiFlickerSwitchCommand(val modifiable: Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val isChecked: Boolean? = item?.isSwitchCheck()
        // The activity must be a DeviceVideoSettingActivity, or this cast throws.
        if (isChecked != null) {
            (activity as DeviceVideoSettingActivity).deviceConfigViewModel.updateAttributes(modifiable.name,isChecked)
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v= activity.getSwitchUI(view)
        v?.setContentText(activity.getString(R.string.anti_flicker))
        v?.setTag("KEY_ANTI_FLICKER")
        v?.setSwitchCheck(modifiable.value as Boolean)
        v?.setOnCheckedChangeListener { compoundButton, b ->

            execute(activity)
        }
        item = v
        return v
    }
}
