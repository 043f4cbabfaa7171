/*
 * Handles the brightness seek bar of a FloodLightFullView the same way as the home-card listener,
 * but without a tracking event. While the user drags, the value is kept at 1 or more and shown in
 * the level label, and released values are sent to the device. Confirmed values land in
 * luminanceProcess and the device bean, and any failure returns the bar to luminanceProcess.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.ai.addx.model.UpdateFloodlightLuminanceRequest
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.ApiSubscriber
import com.ai.addxvideo.R
import com.ai.settingcore.DeviceSettingApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FloodLightFullLuminanceListener(private val floodLightView: FloodLightFullView) :
    SeekBar.OnSeekBarChangeListener {


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Brightness level never goes below 1
        if (progress < 1) {
            // Assigning progress fires onProgressChanged again with 1, which then writes "1" to
            // the label.
            seekBar?.progress = 1
        }
        floodLightView.findViewById<TextView>(R.id.tv_bloodlight_level)
            .setText((seekBar?.progress ?: 1).toString())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Cancels the previous release's request, so only the newest value can update
        // luminanceProcess.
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
                    // Network or API errors undo the drag by restoring the last confirmed
                    // brightness.
                    override fun doOnError(code: Int, msg: String?) {
                        floodLightView.findViewById<ProgressBar>(R.id.seek_bar_blood_light)
                            .progress = floodLightView.luminanceProcess
                    }

                    override fun doOnNext(baseResponse: BaseResponse) {
                        if (baseResponse.result == 0) {
                            // Progress is the value read when the request was sent, not when the
                            // response arrives.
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
