/*
 * Handles the reply to an AP-direct bind message sent through APSocketManager. Both outcomes first
 * cancel the waiting continuation and then report. On success, the reply is parsed into a
 * BindResponse, its info gets the settings' time zone area and is merged with the scanned device's
 * info, saved locally and reported through onSuccess, then a bind_ok track is sent. A failed or
 * unusable reply is reported with code -10311.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.BindResponse
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.CancellableContinuation

class SendApMessageCallback(
    private val job: CancellableContinuation<Unit>,
    private val bindCore: BindCore,
    private val callback: BindCallback,
    private val scanData: BindDeviceModel,
    private val deviceBean: DeviceBean,
) : APSocketManager.Callback() {

    @Override
    override fun onSuccessMessage(result: BaseResponseData, message: String) {
        // Cancelling first releases the coroutine waiting on this request, whatever the reply
        // holds.
        job.cancel()
        if (!result.isSuccess) {
            bindCore.notifyError(callback, -10311, "AP_DIRECT bind failed please retry")
        } else {
            // A reply that fails to parse or has no info is reported as an error.
            val response = runCatching { JSON.parseObject(message, BindResponse::class.java) }.getOrNull()
                ?: run { bindCore.notifyError(callback, -10311, "AP_DIRECT bind failed please retry"); return }
            val info = response.info
                ?: run { bindCore.notifyError(callback, -10311, "AP_DIRECT bind failed please retry"); return }
            info.timeZoneArea = response.settings.timeZoneArea
            // scanData.wirelessDevice must be set by now. The !! throws if it is null.
            APDeviceManager.INSTANCE.copyServerDeviceInfo(
                info,
                scanData.wirelessDevice!!.deviceInfo,
            )
            BindLogger.INSTANCE.d(
                "BindCore",
                "bind success to save deviceBean ： " + JSON.toJSONString(info),
            )
            APDeviceManager.INSTANCE.saveAPDeviceToLocal(info)

            // The serial number comes from deviceBean, not from the reply, and is empty if absent.
            callback.onSuccess(
                0,
                deviceBean.serialNumber ?: ""
            )

            BindUtil.instance.bindSDKSelfTrack("bind_ok")
        }
    }

    @Override
    override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
        job.cancel()
        // A failure other than USER_CANCELED gives the retry message. USER_CANCELED instead names
        // the AP SSID to connect to by hand.
        if ( message != APSocketManager.Message.USER_CANCELED) {
            bindCore.notifyError(
                callback,
                -10311,
                "AP_DIRECT bind failed please retry"
            )
        } else {
            bindCore.notifyError(
                callback,
                -10311,
                "AP_DIRECT bind failed ,need manual connect ${deviceBean.apDeviceSSID}"
            )
        }
    }
}
