/*
 * Builds a volume slider bounded by the attribute's integer range and starting at its current
 * value. During a drag, the nested listener only refreshes the ring icon. On release it shows a
 * loading dialog and sends the final progress, so each drag produces one update. execute sends the
 * stored slider's progress without the loading dialog.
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

class VoiceVolumeSeekbarCommand(val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: AddxSeekbar? = null

    /**
     * Keeps the command itself so the attribute name can be read when the drag ends.
     */
    class VoiceVolumeSeekBarListener(private val activity: DeviceVoiceSettingV1Activity, private val seekbar: AddxSeekbar, private val command: VoiceVolumeSeekbarCommand) : SeekBar.OnSeekBarChangeListener{

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            activity.setRingIcon(seekbar, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            activity.showLoadingDialog()
            activity.deviceConfigViewModel.updateAttributes(command.modifiable.name, seekBar.getProgress())
        }

    }

    override fun execute(activity: Activity) {
        val progress: Int? = item?.getProgress()
        (activity as DeviceVoiceSettingV1Activity).deviceConfigViewModel.updateAttributes(modifiable.name, progress)
    }

    override fun loadUI(activity: Activity, v: View?): View? {
        val seekbarItemView = getSeekbarUI(activity, v)
        val volumeActivity = activity as DeviceVoiceSettingV1Activity
        seekbarItemView?.setContentText(activity.getString(R.string.inter_volume))
        val range = modifiable.intRange
        // Min and max are applied only when present. A missing range leaves the slider's own
        // defaults in place.
        range?.min?.let { seekbarItemView?.setMin(it) }
        range?.max?.let { seekbarItemView?.setMax(it) }
        // This is a safe cast: a value that is not an Int leaves the progress and icon untouched
        // instead of throwing.
        val progress: Int? = modifiable.value as? Int
        progress?.let { p ->
            seekbarItemView?.setProgress(p)
            volumeActivity.setRingIcon(seekbarItemView, p)
        }
        seekbarItemView?.setOnSeekBarChangeListener(VoiceVolumeSeekBarListener(activity = volumeActivity, seekbarItemView, this))
        this.item = seekbarItemView
        return seekbarItemView
    }
}
