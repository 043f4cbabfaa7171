/*
 * Shows the audio recording switch row on DeviceVoiceSettingV1Activity and sends its state to the
 * device. loadUI sets the switch from modifiable.value, which must be a Boolean, then calls
 * execute on every check change. execute passes the switch state to
 * deviceConfigViewModel.updateAttributes under modifiable.name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

//声音录制
class LiveAudioSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    var item: CommonSettingItemView? = null
    override fun execute(activity: Activity) {
        val checked = item?.isSwitchCheck()
        // Nothing is sent while item is still null.
        checked?.also {
            val manager = (activity as DeviceVoiceSettingV1Activity).deviceConfigViewModel
            manager.updateAttributes(modifiable.name, it)
        }
    }

    override fun loadUI(activity: Activity, container: View?): View? {
        item = activity.getSwitchUI(container)
        item?.setContentText(activity.getString(R.string.live_audio_recording_swt))
        // Set before the listener is attached, so filling the row does not send an update.
        item?.setSwitchCheck(modifiable.value as Boolean)
        item?.setOnCheckedChangeListener { _, _ -> execute(activity) }
        return item
    }

}
