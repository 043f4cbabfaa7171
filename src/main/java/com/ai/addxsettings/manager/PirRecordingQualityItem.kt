/*
 * Renders the PIR recording image-quality row from one modifiable attribute. When executed, it
 * asks the hosting DeviceVideoSettingActivity to show its quality picker for that same attribute.
 * The description is the text the helper maps from the attribute's name and current value.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class PirRecordingQualityItem(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    var item: CommonSettingItemView? = null
    /**
     * The host must be a DeviceVideoSettingActivity, or the cast throws.
     */
    override fun execute(activity: Activity) {
        (activity as DeviceVideoSettingActivity).showChoosePirRecordingImageQualityDialog(modifiable)
    }
    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUI(convertView)?.apply {
            setContentText(activity.getString(R.string.Video_settings_image_quality))
            // A fixed tag lets this row be found by tag in the view tree.
            tag = "KEY_PIR_RECORDING_IMAGE_QUALITY"
            setDescText(
                DeviceSettingHelper.getTextByOption(
                    activity, modifiable.name, modifiable.value.toString()
                )
            )
            setOnClickListener(CommandClickListener(this@PirRecordingQualityItem,activity,13))
        }
        // The helper decides the arrow from the same modifiable attribute.
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        item = textUI
        return textUI
    }
}
