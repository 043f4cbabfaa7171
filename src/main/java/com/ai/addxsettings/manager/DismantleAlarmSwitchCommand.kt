/*
 * Shows the dismantle-alarm switch. loadUI builds it from the Modifiable's Boolean value and keeps
 * it in item, and execute passes the Modifiable's name and the current checked state to the alarm
 * fragment's view model; before loadUI has run, execute sends nothing.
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

class DismantleAlarmSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        // Requires the activity to be a DeviceSettingActivity that holds an AlarmSettingFragment
        // tagged with that fragment's class name.
        val fragment =
            (activity as DeviceSettingActivity).supportFragmentManager.findFragmentByTag(AlarmSettingFragment::class.java.name)
        item?.let {
            (fragment as AlarmSettingFragment).mDeviceConfigViewModel
                .updateAttributes(modifiable.name, it.isSwitchCheck)
        }
    }

    override fun loadUI(activity: Activity, superView: View?): View? {
        return getSwitchUI(activity, superView)?.apply {
            this.setContentText(activity.getString(R.string.setting_db_remove))
            this.setSwitchCheck((modifiable.value as Boolean))
            setOnCheckedChangeListener(CheckedChangeDispatcher(5, this@DismantleAlarmSwitchCommand,activity))
        }.also { item = it } // 拆除告警开关
    }
}
