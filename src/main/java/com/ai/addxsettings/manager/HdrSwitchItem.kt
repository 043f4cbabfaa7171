/*
 * Shows an HDR toggle row that starts from a device attribute and later sends the switch state
 * back as that attribute. loadUI builds the row and keeps it in item. execute reads the row's
 * current state and passes it to the video-settings view model, so loadUI must run first or
 * execute does nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class HdrSwitchItem(private val modifiable: DeviceAttributesResponse.Modifiable) :
    SettingItemHandler {

    var item: CommonSettingItemView? = null
    override fun loadUI(activity: Activity, view: View?): View? {
        val result = activity.getSwitchUI(view).apply {
            this?.setContentText(activity.getString(R.string.hdr_toggle))
            // The attribute value must be a non-null Boolean, or this cast throws.
            this?.setSwitchCheck(modifiable.value as Boolean)
            this?.setOnCheckedChangeListener { buttonView, isChecked ->
                activity.addSafeCheck(buttonView, isChecked) { checked ->
                    // Restores the previous switch state
                    item?.setSwitchCheck(!checked)
                }
            }
        }
        item = result
        return result
    }

    override fun execute(activity: Activity) {
        item?.let {
            val checked = it.isSwitchCheck()
            // execute works only when the host is DeviceVideoSettingActivity; any other activity
            // makes this cast throw.
            val activityX = activity as DeviceVideoSettingActivity
            val deviceConfigViewModel = activityX.deviceConfigViewModel
            deviceConfigViewModel.updateAttributes(modifiable.name, checked)
        }
    }
}
