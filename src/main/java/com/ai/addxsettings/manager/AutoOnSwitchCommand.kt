/*
 * Builds the auto power-on switch row and sends its state to the auto-on fragment's view model.
 * loadUI sets the switch from the setting's Boolean value, attaches a change listener that holds
 * this command, and stores the row in item. execute reads the switch state from item and updates
 * the setting by its name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.AutoOnSettingV1Fragment
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AutoOnSwitchCommand(
    private val modifiable: DeviceAttributesResponse.Modifiable
) : ActivityUiTask {
    override fun execute(activity: Activity) {
        // Nothing happens until loadUI has stored a row. The casts throw if the activity is of
        // another type or the fragment is missing.
        item?.isSwitchCheck()?.let { isChecked ->
            (activity as DeviceSettingActivity).supportFragmentManager
                .findFragmentByTag(AutoOnSettingV1Fragment::class.java.name).run {
                    (this as AutoOnSettingV1Fragment).mDeviceConfigViewModel.updateAttributes(
                        modifiable.name, isChecked
                    )
                }
        }
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        return activity.getSwitchUI(view)?.apply {
            setContentText(activity.getString(R.string.set_autopoweron_charge))
            setSwitchCheck(modifiable.value as Boolean)
            setOnCheckedChangeListener(
                CheckedChangeDispatcher(3, this@AutoOnSwitchCommand, activity)
            )
        }.also { item = it }
    }

    var item: CommonSettingItemView? = null
}
