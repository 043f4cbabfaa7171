/*
 * Groups the live voice and recorded voice switches under a titled section. The set methods queue
 * the row tasks, and execute then creates the group and appends each task's row in insertion
 * order. When nothing was queued, no group is created.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 *  音录制分组
 *
 */
class AudioRecordingGroup: ActivityUiTask {
    /**
     * Each set call adds a new task object, so calling the same setter twice shows two rows.
     */
    val commands = LinkedHashSet<ActivityUiTask>()

    fun setLiveReceiverVoiceCommand(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(LiveAudioSwitchCommand(modifiable))
    }
    fun setRecordReceiverVoiceCommand(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(RecordingAudioSwitchCommand(modifiable))
    }

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        // The group is passed to each task so the row can be built for it, and then the row is
        // added to that same group.
        val item=loadUI(activity, null)
        commands.forEach{
            item.addView(it.loadUI(activity, item))
        }
    }

    override fun loadUI(activity: Activity, group: View?): ViewGroup {
        // The section title is configured for the current device's model category.
        val title =
            GlobalSwap.resConfig(R.string.audio_recording_instr).configWith(DeviceUtil.getDeviceCategray(
                DeviceAttributes.INSTANCE.modelCategory))
        return activity.getItemGroupUI(title)
    }
}
