/*
 * Renders the video resolution row from one modifiable attribute. On execute it opens the host
 * DeviceVideoSettingActivity's resolution picker for that same attribute. It follows the PIR
 * quality row's pattern but uses its own label and tag.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVideoSettingActivity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class ResolutionItem(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    var item: CommonSettingItemView? = null
    /**
     * Throws ClassCastException when hosted by any other activity.
     */
    override fun execute(activity: Activity) {
        (activity as DeviceVideoSettingActivity).showChooseResolutionDialog(modifiable)
    }

    override fun loadUI(activity: Activity, convertView: View?): View? {
        val textUI = activity.getTextUI(convertView)?.apply {
            setContentText(activity.getString(R.string.video_resolution))
            // The tag is a fixed lookup key for this row.
            tag = "KEY_RESOLUTION"
            // The helper turns the option name and the current value's string form into display
            // text.
            setDescText(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.name,
                    modifiable.value.toString()
                )
            )
            setOnClickListener(CommandClickListener(this@ResolutionItem, activity, 15))
        }
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        item = textUI
        return textUI
    }
}
