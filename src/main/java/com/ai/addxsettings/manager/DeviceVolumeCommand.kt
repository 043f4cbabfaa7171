/*
 * Builds the volume slider row for the voice settings screen and sends its value to the device.
 * loadUI fills an AddxSeekbar from the Modifiable's intRange and current value, stores it in item,
 * and attaches a listener. While dragging, the listener updates the voice icon. On release, it
 * shows a loading dialog and passes the progress to deviceConfigViewModel.updateAttributes under
 * modifiable.name. execute sends the same update from item, so it relies on loadUI having run.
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

// 音量
class DeviceVolumeCommand(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    /**
     * Set by loadUI; while it is still null, execute passes a null progress.
     */
    var item: AddxSeekbar? = null
    override fun execute(activity: Activity) {
        val progress = item?.getProgress()
        (activity as DeviceVoiceSettingV1Activity).deviceConfigViewModel.updateAttributes(
            modifiable.name,
            progress
        )
    }

    override fun loadUI(activity: Activity, container: View?): View? {
        val view = activity.getSeekbarUI(container)
        val context = activity as DeviceVoiceSettingV1Activity
        view?.setContentText(activity.getString(R.string.prompt_volume))
        modifiable.intRange?.min?.let {
            view?.setMin(it)
        }
        modifiable.intRange?.max?.let {
            view?.setMax(it)
        }
        // Only an Int value sets the progress and icon; null or any other type falls to the run
        // branch and starts at 0, e.g. value 7 gives progress 7.
        modifiable.value?.let { it as? Int }?.also {
            view?.setProgress(it)
            context.setVoiceIcon(view, it)
        } ?: kotlin.run {
            view?.setProgress(0)
        }
        // The listener is attached after the first setProgress, so loading neither triggers it nor
        // sends an update.
        view?.setOnSeekBarChangeListener(VolumeSeekListener(context, view, this))
        item = view
        return view
    }

    private class VolumeSeekListener(
        private val activity: DeviceVoiceSettingV1Activity,
        private val seekbar: AddxSeekbar,
        private val command: DeviceVolumeCommand
    ) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            activity.setVoiceIcon(seekbar, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Sending only on release gives one update per drag instead of one per step.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            activity.showLoadingDialog()
            activity.deviceConfigViewModel.updateAttributes(command.modifiable.name, seekBar.progress)
        }

    }
}
