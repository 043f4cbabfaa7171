/*
 * Handles the result of a device delete request. On success it broadcasts the device on the RxBus
 * under "DELETE_DEVICE", notifies the global settings callback with the serial number or an empty
 * string, then posts SUCCESS with the device to the view model. On error it posts only ERROR.
 */
package com.ai.addxsettings.viewmodel

import android.util.Pair
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxsettings.ADDXSettings
import com.blankj.rxbus.RxBus

class DeleteDeviceCallback(private val viewModel: DeviceConfigViewModel, private val device: DeviceBean) : ResultCallback3<Any> {
    override fun onSuccess(code: Int, message: String, data: Any?) {
        run {
            RxBus.getDefault().post(device, "DELETE_DEVICE")
            ADDXSettings.sCallBack?.onDeviceBeDeleteed(device.serialNumber ?: "", false)
        }
        viewModel.deleteDeviceLiveData.postValue(
            Pair(
                RxViewModel.State.SUCCESS,
                device
            )
        )
    }

    override fun onError(code: Int, message: String?) {
        viewModel.deleteDeviceLiveData.postValue(
            Pair(
                RxViewModel.State.ERROR,
                device
            )
        )
    }
}
