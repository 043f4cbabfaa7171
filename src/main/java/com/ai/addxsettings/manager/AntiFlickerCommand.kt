/*
 * Builds the anti-flicker row for the video settings screen and opens its choice dialog. loadUI
 * fills a text row, gives it a click listener that holds this command, and stores the row in item.
 * execute shows the dialog for the same modifiable, and throws if the activity is not a
 * DeviceVideoSettingActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AntiFlickerCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    override fun execute(activity: Activity) {
        (activity as DeviceVideoSettingActivity).showChooseAntiFlickerDialog(modifiable)
    }

    override fun loadUI(activity: Activity, view: View?): View? =
        activity.getTextUI(view)?.apply {
            setContentText(activity.getString(R.string.flicker_rate))
            setTag("KEY_ANTI_FLICKER_RATE")
            // The description is the label for the current value, looked up by the setting's name
            // and its value as a string.
            setDescText(
                DeviceSettingHelper.getTextByOption(
                    activity, modifiable.name,
                    modifiable.value.toString()
                )
            )
            setOnClickListener(CommandClickListener(this@AntiFlickerCommand, activity, 3))
        }.also {
            DeviceSettingHelper.setDialogArrow(modifiable, it)
            item = it
        }

    var item: CommonSettingItemView? = null
}
