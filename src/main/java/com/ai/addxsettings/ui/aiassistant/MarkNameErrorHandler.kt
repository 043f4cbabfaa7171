package com.ai.addxsettings.ui.aiassistant

import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import rx.functions.Action1

/**
 * Runs on each tick of a timer: kind 1 asks again whether the pan-tilt calibration of [sn] has
 * finished (see DeviceConfigViewModel.rotate).
 */
class MarkNameErrorHandler(
    private val viewModel: DeviceConfigViewModel,
    private val sn: String,
    private val kind: Int,
) : Action1<Long> {
    override fun call(tick: Long?) {
        when (kind) {
            1 -> viewModel.rotateCalibration(sn, false)
        }
    }
}
