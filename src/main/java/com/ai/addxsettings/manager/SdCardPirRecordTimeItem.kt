/*
 * Shows the recording-duration row with its current option as the description and opens a chooser
 * dialog on tap. loadUI stores the row in item so that execute can hand it to
 * DeviceShootActivity's dialog. setValue overwrites the held Modifiable's value with a string.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceShootActivity
import com.ai.addxsettings.utils.getTextWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

//标题和描述文本
class SdCardPirRecordTimeItem(private val modifiable: Modifiable) : ActivityUiTask {
    var item: SettingItemView? = null
    override fun execute(activity: Activity) {
        (activity as DeviceShootActivity).showChooseRecordDurationDialog(modifiable,item,true)
    }

    override fun loadUI(activity: Activity, view: View?): View? {
        val v=activity.getTextWithDesUI(view)
        v?.setContentText(activity.getString(R.string.sdcard_video_duration))
        // DeviceSettingHelper maps the Modifiable's name and the string form of its value to
        // display text.
        v?.setDescText(
            DeviceSettingHelper
            .getTextByOption(activity,modifiable.name,modifiable.value.toString()))
        v?.setOnClickListener {
            execute(activity)
        }
        item = v
        return v
    }

    fun setValue(value: String) {
        modifiable.value = value
    }
}
