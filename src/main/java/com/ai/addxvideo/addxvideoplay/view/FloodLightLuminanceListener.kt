/*
 * Handles the brightness seek bar of a FloodLightView. While the user drags, it keeps the value at
 * 1 or more and mirrors it in the level label; on release, it posts a click tracking event and
 * sends the new brightness to the device. The view's luminanceProcess holds the last value the
 * server accepted: a failed or rejected request puts the bar back to it, and a successful one
 * moves it forward and updates the device bean.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.UpdateFloodlightLuminanceRequest
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.ApiSubscriber
import com.ai.addxvideo.R
import com.ai.settingcore.DeviceSettingApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FloodLightLuminanceListener(private val floodLightView: FloodLightView) :
    SeekBar.OnSeekBarChangeListener {


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Brightness level never goes below 1
        if (progress < 1) {
            // Setting progress calls this listener again with 1, so dragging to 0 ends with both
            // the bar and the label at 1.
            seekBar?.progress = 1
        }
        floodLightView.findViewById<TextView>(R.id.tv_bloodlight_level)
            .setText((seekBar?.progress ?: 1).toString())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val map: MutableMap<String, Any> = HashMap()
        map.put("spmB", "home_page")
        map.put("spmC", "device_block")
        map.put("spmD", "home_card_floodlight_brightness_adjust")
        map.put("floodlightBrightness", seekBar?.getProgress() ?: 0)
        // A new View built from the same context is handed to the tracker instead of the seek bar.
        Tracker.postTrack(View(floodLightView.context), SpmEventType.CLK, map)
        // Only the latest release's request is kept; an earlier one still pending is cancelled.
        floodLightView.updateFloodlightLuminanceSubscription?.unsubscribe()
        val luminance = seekBar?.progress ?: 0
        floodLightView.updateFloodlightLuminanceSubscription =
            DeviceSettingApiClient.sInstance.updateFloodlightLuminance(
                UpdateFloodlightLuminanceRequest(
                    floodLightView.deviceBean?.serialNumber ?: "",
                    seekBar?.progress ?: 0
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<BaseResponse>() {
                    override fun doOnError(code: Int, msg: String?) {
                        floodLightView.findViewById<ProgressBar>(R.id.seek_bar_blood_light)
                            .progress = floodLightView.luminanceProcess
                    }

                    override fun doOnNext(baseResponse: BaseResponse) {
                        // A result other than 0 counts as failure. With luminanceProcess at 40 and
                        // the bar released at 70, result 0 stores 70, while anything else puts the
                        // bar back at 40.
                        if (baseResponse.result == 0) {
                            floodLightView.luminanceProcess = luminance
                            floodLightView.deviceBean?.setManualFloodlightLuminance(luminance)
                        } else {
                            floodLightView.findViewById<ProgressBar>(R.id.seek_bar_blood_light)
                                .progress = floodLightView.luminanceProcess
                        }
                    }
                })
    }
}
