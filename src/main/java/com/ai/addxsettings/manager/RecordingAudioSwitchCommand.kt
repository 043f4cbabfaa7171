/*
 * Audio and video recording switch row: loadUI builds a switch inside the given group, seeds it
 * from the attribute's Boolean value, stores it in item and calls executeWithCallback on each
 * toggle. execute reads the current state back from item and sends it under the attribute's name
 * to the view model of DeviceVoiceSettingV1Activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * 音视频录制开关
 */
class RecordingAudioSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable): ActivityUiTask {

    var item: CommonSettingItemView? =null
    override fun execute(activity: Activity) {
        item?.let {
            // The row's state is read at run time, not the listener's isChecked, so the value sent
            // is whatever the switch shows when execute runs.
            val check = it.isSwitchCheck()
            (activity as DeviceVoiceSettingV1Activity).deviceConfigViewModel.updateAttributes(modifiable.name, check)
        }
    }

    override fun loadUI(activity: Activity, group: View?): View? {
        val switchUI = activity.getSwitchUI(group)?.apply {
            setContentText(activity.getString(R.string.video_audio_recording_swt))
        }
        switchUI?.run {
            setSwitchCheck(modifiable.value as Boolean)
        }

        // Registered after the initial value is set, so seeding the switch cannot send an update.
        switchUI?.run {
            setOnCheckedChangeListener { _, isChecked ->
                execute(activity)
            }
        }
        item = switchUI
        return switchUI
    }
}
