/*
 * Shows a text row titled with R.string.detection_sensitivity, whose description is derived from
 * the attribute's current value. Clicks route through a ChatClickListener that holds this task.
 * execute opens the activity's choose-sensitivity dialog for the same attribute.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DetectionSensitivityItem(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {

    var item: CommonSettingItemView? = null

    /**
     * Only works inside MotionDetectionV1Activity; any other Activity makes the cast throw.
     */
    override fun execute(activity: Activity) {
        (activity as MotionDetectionV1Activity).showChooseSensitivityDialog(modifiable)
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val textUI = getTextUI(activity, view)
        textUI?.setContentText(activity.getString(R.string.detection_sensitivity))
        textUI?.setDescText(
            DeviceSettingHelper.getTextByOption(
                activity,
                modifiable.name,
                modifiable.value.toString()
            )
        )
        textUI?.setOnClickListener(ChatClickListener(14, this, activity))
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        this.item = textUI
        return textUI
    }
}
