/*
 * Builds a switch row for one boolean device attribute. When run, it sends the switch's current
 * state as that attribute's new value through the alarm settings fragment's view model. loadUI
 * must run first, because it stores the row in item.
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

class MotionAlertSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        (activity as DeviceSettingActivity)?.also {
            // The fragment is looked up using its class name as the tag.
            val fragment = it.supportFragmentManager?.findFragmentByTag(AlarmSettingFragment::class.java.name)
            val switchCheck = item?.isSwitchCheck
            // If the switch state is null, as it is before loadUI has stored a row, the update is
            // skipped.
            switchCheck?.let {
                (fragment as AlarmSettingFragment).mDeviceConfigViewModel.updateAttributes(modifiable.name,it)
            }
        }
    }

    override fun loadUI(activity: Activity, rootView: View?): View? {
        return getSwitchUI(activity, rootView)
            ?.apply {
                setContentText(activity.getString(R.string.alert_buttom))
            }?.apply {
                // The attribute value must be a Boolean, or this cast throws.
                isSwitchCheck = modifiable.value as Boolean
            }?.apply {
                // The dispatcher gets both the activity and this task.
                setOnCheckedChangeListener(CheckedChangeDispatcher(0, this@MotionAlertSwitchCommand, activity))
            }.also {
                // Keeps the row so execute can read its switch state.
                item = it
            }
    }

}
