/*
 * Handles the reply to a floodlight switch request made from the full-screen view. Result 0 means
 * success: the view's on flag is inverted, the device bean's manual switch is updated and an on or
 * off toast is shown. Any other result, or an error, only clears loading and restores the icon for
 * the unchanged state.
 */
package com.ai.addxvideo.addxvideoplay.view

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.HttpSubscriber
import com.ai.addxvideo.R

/**
 * 全屏模式下切换照明灯回调
 */
class FloodLightFullViewCallback(private val floodLightFullView: FloodLightFullView) :
    HttpSubscriber<BaseResponse>() {
    override fun doOnError(code: Int, message: String?) {
        floodLightFullView.setFloodLightViewLoading(false)
        floodLightFullView.setBloodLightVisible(floodLightFullView.floodLightisOn)
    }

    override fun doOnNext(baseResponse: BaseResponse) {
        if (baseResponse.result == 0) {
            // The new state is the local flag inverted, not a value read from the response.
            floodLightFullView.floodLightisOn = !floodLightFullView.floodLightisOn
            floodLightFullView.setFloodLightViewLoading(false)
            floodLightFullView.setBloodLightVisible(floodLightFullView.floodLightisOn)
            floodLightFullView.deviceBean?.manualFloodlightSwitch =
                floodLightFullView.floodLightisOn
            if (floodLightFullView.floodLightisOn) {
                ToastUtils.showShort(R.string.floodlight_on_toast)
            } else {
                ToastUtils.showShort(R.string.floodlight_off_toast)
            }
        } else {
            floodLightFullView.setFloodLightViewLoading(false)
            floodLightFullView.setBloodLightVisible(floodLightFullView.floodLightisOn)
        }
    }

}
