/*
 * Builds the nuisance-animal alarm switch row with a beta badge and sends its state to the alarm
 * fragment's view model. loadUI inflates the badge layout without attaching it, which requires a
 * non-null view to serve as the ViewGroup parent. It then sets the switch from the setting's value
 * and stores the row in item. execute finds AlarmSettingFragment by its class name inside
 * DeviceSettingActivity and updates the setting with the switch state.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.CustomBadgeSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.AlarmSettingFragment
import com.ai.settingcore.model.response.DeviceAttributesResponse

class NuisanceAnimalAlarmSwitchCommand(
    private val modifiable: DeviceAttributesResponse.Modifiable
) : ActivityUiTask {
    override fun execute(activity: Activity) {
        (activity as DeviceSettingActivity).supportFragmentManager
            .findFragmentByTag(AlarmSettingFragment::class.java.name).run {
                // Nothing is sent until a row has been stored. The cast throws if no fragment has
                // that tag.
                item?.isSwitchCheck()?.let { isChecked ->
                    (this as AlarmSettingFragment).mDeviceConfigViewModel.updateAttributes(
                        modifiable.name, isChecked
                    )
                }
            }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        return LayoutInflater.from(activity).inflate(
            R.layout.layout_device_switch_badge, view as ViewGroup, false
        ).let {
            it as CustomBadgeSettingItemView?
        }?.apply {
            setContentText(activity.getString(R.string.Setting_Nuisance_animal_Alarm_switch))
            // The cast throws unless the setting's value is a Boolean.
            setSwitchCheck(modifiable.value as Boolean)
            setOnCheckedChangeListener(
                CheckedChangeDispatcher(1, this@NuisanceAnimalAlarmSwitchCommand, activity)
            )
            setupCustomTitleBadge(R.layout.item_beta_text)
        }.also {
            item = it
        }
    }

    var item: CommonSettingItemView? = null
}
