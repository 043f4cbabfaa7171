/*
 * Shows one text row for a sensitivity-level attribute, described by the text for the attribute's
 * current option; tapping the row opens the ambient light sensitivity dialog on the hosting
 * activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AmbientLightSensitivityCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        // Smart cast: throws ClassCastException unless the host is a DeviceVideoSettingActivity.
        activity as DeviceVideoSettingActivity
        activity.showAmbientLightSensitivityDialog(modifiable)
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val helper = activity.getTextUI(parent)
        helper?.setContentText(activity.getString(R.string.sensitivity_level))
        helper?.setDescText(DeviceSettingHelper.getTextByOption(
            activity,
            modifiable.name, modifiable.value.toString()
        ))
        helper?.setOnClickListener { execute(activity) }
        DeviceSettingHelper.setDialogArrow(modifiable, helper)
        // Kept so the row can still be reached after loadUI returns.
        this@AmbientLightSensitivityCommand.item = helper
        return helper
    }
}
