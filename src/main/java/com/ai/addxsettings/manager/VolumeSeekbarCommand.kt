/*
 * Builds a volume seekbar for a device attribute and sends its progress through the voice-setting
 * activity's view model. loadUI must run first: it creates the bar, stores it in item and wires
 * the listener, which refreshes the ring icon while dragging and sends one update when the drag
 * ends. Both methods need a DeviceVoiceSettingV1Activity host.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.getSeekbarUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class VolumeSeekbarCommand(val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {
    var item: AddxSeekbar? = null

    override fun execute(activity: Activity) {
        // Null if loadUI has not yet stored a seekbar, and then null is sent as the value.
        val progress = item?.getProgress()
        val activity = activity as DeviceVoiceSettingV1Activity
        activity.deviceConfigViewModel.updateAttributes(
            modifiable.name,
            progress
        )
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val seekbar = activity.getSeekbarUI(parent)
        val activity = activity as DeviceVoiceSettingV1Activity
        seekbar?.setContentText(activity.getString(R.string.volume))

        modifiable.intRange?.min?.let { seekbar?.setMin(it) }
        modifiable.intRange?.max?.let { seekbar?.setMax(it) }

        (modifiable.value as? Int)?.let {
            // Progress and icon are set only when the current value is an Int; any other type
            // leaves the bar at its default.
            seekbar?.setProgress(it)
            activity.setRingIcon(seekbar, it)
        }

        seekbar?.setOnSeekBarChangeListener(VolumeSeekBarListener(activity, seekbar, this))
        item = seekbar
        return seekbar
    }

    class VolumeSeekBarListener(
        private val activity: DeviceVoiceSettingV1Activity,
        private val seekbar: AddxSeekbar,
        private val command: VolumeSeekbarCommand
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            activity.setRingIcon(seekbar, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Sends only the released position, so one drag makes one update request instead of
            // one per tick.
            activity.showLoadingDialog()
            activity.deviceConfigViewModel.updateAttributes(
                command.modifiable.name,
                seekBar.getProgress()
            )
        }
    }
}
