/*
 * Renders the 12-hour time mode switch and forwards each toggle to the video settings screen.
 * loadUI seeds the row from the Modifiable's Boolean value and stores it in item. The listener
 * ignores its own arguments and calls execute, which reads the switch back from item.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

//12小时和24小时模式
class Hour12SwitchCommand(val modifiable: Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val isChecked: Boolean? = item?.isSwitchCheck()
        // Null only before loadUI ran or when getSwitchUI gave no row; in that case nothing is
        // sent.
        if (isChecked != null) {
            (activity as DeviceVideoSettingActivity).deviceConfigViewModel.updateAttributes(modifiable.name,isChecked)
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v= activity.getSwitchUI(view)
        v?.setContentText(activity.getString(R.string.mode12h_switch))
        v?.setTag("KEY_12_HOURS")
        v?.setSwitchCheck(modifiable.value as Boolean)
        v?.setOnCheckedChangeListener { compoundButton, b ->
            execute(activity)
        }
        item = v
        return v
    }
}
