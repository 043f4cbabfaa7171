/*
 * Routes a device delete response to the view model. Every outcome is first reported to
 * DeviceTrack with the serial number and code. A negative code, even inside onSuccess, or any
 * transport error then goes to deleteError; anything else goes to handleDeviceDeleted.
 */
package com.ai.addxsettings.viewmodel

import track.DeviceTrack
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3

class DeviceDeleteCallback(private val viewModel: DeviceConfigViewModel,
                           private val device: DeviceBean
) : ResultCallback3<BaseResponse> {
    override fun onSuccess(code: Int, message: String, data: BaseResponse?) {
        DeviceTrack.reportDeviceDeleteEvent(device.serialNumber ?: "", code)
        if (code < 0) {
            viewModel.deleteError(device)
        } else {
            viewModel.handleDeviceDeleted(device)
        }
    }

    override fun onError(code: Int, message: String?) {
        DeviceTrack.reportDeviceDeleteEvent(device.serialNumber ?: "", code)
        viewModel.deleteError(device)
    }
}
