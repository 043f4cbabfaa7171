package com.ai.addxvideo.addxvideoplay.view

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.HttpSubscriber
import com.ai.addxvideo.R

/**
 * 切换照明灯回调
 */
class SplitFloodLightViewCallback(private val splitFloodLightView: SplitFloodLightView) :
    HttpSubscriber<BaseResponse>() {
    override fun doOnError(code: Int, message: String?) {
        splitFloodLightView.setFloodLightViewLoading(false)
        splitFloodLightView.setBloodLightVisible(splitFloodLightView.floodLightisOn)
    }

    override fun doOnNext(baseResponse: BaseResponse) {
        if (baseResponse.result == 0) {
            // A zero result means the switch succeeded, so the local flag is inverted rather than
            // read from the response. Any other result or an error clears loading and puts the
            // current on or off icon back.
            splitFloodLightView.floodLightisOn = !splitFloodLightView.floodLightisOn
            splitFloodLightView.setFloodLightViewLoading(false)
            splitFloodLightView.setBloodLightVisible(splitFloodLightView.floodLightisOn)
            // The bean's manualFloodlightSwitch follows the view's new state so later readers see
            // the same value. It is skipped when deviceBean is null.
            splitFloodLightView.deviceBean?.manualFloodlightSwitch =
                splitFloodLightView.floodLightisOn
            if (splitFloodLightView.floodLightisOn) {
                ToastUtils.showShort(R.string.floodlight_on_toast)
            } else {
                ToastUtils.showShort(R.string.floodlight_off_toast)
            }
        } else {
            splitFloodLightView.setFloodLightViewLoading(false)
            splitFloodLightView.setBloodLightVisible(splitFloodLightView.floodLightisOn)
        }
    }

}
