/*
 * Handles a choice in a bottom dialog of doorbell push types. Picking the label already shown does
 * nothing. Otherwise the doorbell push type row's tag stores the label, and the option at the same
 * position is sent as the attribute update.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DoorbellPushTypeListener(
    private val activity: NotificationSettingActivity,
    private val attribute: DeviceAttributesResponse.Modifiable
) : CommonBottomDialog.ItemClickListener {
    override fun onItemClick(position: Int, value: String) {
        if (value == activity.findViewById<CommonSettingItemView>(R.id.doorbell_push_type)
                .getDescText()
        ) return
        activity.findViewById<CommonSettingItemView>(R.id.doorbell_push_type).tag = value
        // position indexes attribute.options, and a null options list sends null as the value.
        activity.deviceConfigViewModel.updateAttributes(
            attribute.name, attribute.options?.get(position)
        )
    }
}
