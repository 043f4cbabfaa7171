/*
 * Night vision switch row: loadUI builds a switch inside the given group, seeds it from the
 * attribute's Boolean value, keeps it in item and calls executeWithCallback on every toggle.
 * execute reads the switch back from item and sends the state under the attribute's name to the
 * view model of DeviceVideoSettingActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 夜视开关
 */
class NightVisionSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable): ActivityUiTask {

    /**
     * Set only by loadUI; while it is still null, execute does nothing.
     */
    var item: CommonSettingItemView? =null
    override fun execute(activity: Activity) {
        item?.let {
            val check = it.isSwitchCheck()
            (activity as DeviceVideoSettingActivity).deviceConfigViewModel.updateAttributes(modifiable.name, check)
        }
    }

    override fun loadUI(activity: Activity, group: View?): View? {
        val switchUI = activity.getSwitchUI(group)?.apply {
            setContentText(activity.getString(R.string.night_version))
        }
        switchUI?.run {
            setSwitchCheck(modifiable.value as Boolean)
        }

        // The listener is attached after the seeding call above, so setting the initial value
        // cannot trigger an update.
        switchUI?.run {
            setOnCheckedChangeListener { _, isChecked ->
                execute(activity)
            }
        }
        item = switchUI
        return switchUI
    }
}
