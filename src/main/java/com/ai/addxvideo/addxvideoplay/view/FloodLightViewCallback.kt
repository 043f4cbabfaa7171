package com.ai.addxvideo.addxvideoplay.view

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.HttpSubscriber
import com.ai.addxvideo.R

/**
 * 切换照明灯回调
 */
class FloodLightViewCallback(private val floodLightView: FloodLightView) :
    HttpSubscriber<BaseResponse>() {
    override fun doOnError(code: Int, message: String?) {
        floodLightView.setFloodLightViewLoading(false)
        floodLightView.setBloodLightVisible(floodLightView.floodLightisOn)
    }

    override fun doOnNext(baseResponse: BaseResponse) {
        if (baseResponse.result == 0) {
            // The state is toggled only on result 0. A failed or rejected request keeps the old
            // state, clears the loading indicator and restores the icon for the old state.
            floodLightView.floodLightisOn = !floodLightView.floodLightisOn
            floodLightView.setFloodLightViewLoading(false)
            floodLightView.setBloodLightVisible(floodLightView.floodLightisOn)
            // This mirrors the new state onto the device bean, if one is set.
            floodLightView.deviceBean?.manualFloodlightSwitch = floodLightView.floodLightisOn
            if (floodLightView.floodLightisOn) {
                ToastUtils.showShort(R.string.floodlight_on_toast)
            } else {
                ToastUtils.showShort(R.string.floodlight_off_toast)
            }
        } else {
            floodLightView.setFloodLightViewLoading(false)
            floodLightView.setBloodLightVisible(floodLightView.floodLightisOn)
        }
    }

}
