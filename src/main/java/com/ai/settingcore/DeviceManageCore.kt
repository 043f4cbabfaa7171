package com.ai.settingcore

import android.os.Handler
import android.os.Looper
import com.ai.addx.model.ApDeviceInfoResponse
import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.DeleteApDeviceEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.cacheConfig
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addx.model.response.BaseResponse
import com.alibaba.fastjson.JSON
import com.belvovia.common.utils.LogUtils
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Lists, reads and removes the user's devices: cloud cameras through the server, and cameras
 * reached over their own hotspot (AP) through the local socket and the local AP list. Results
 * reach the callbacks on the main thread.
 */
class DeviceManageCore private constructor() {

    /** Holder of the single instance, created on first use. */
    object DeviceManageCoreInstance {
        val instance = DeviceManageCore()
    }

    companion object {
        private const val TAG = "DeviceManageCore"

        @JvmStatic
        fun getInstance(): DeviceManageCore = DeviceManageCoreInstance.instance
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The cloud devices of the user; the app's device cache (DeviceManager) keeps the list. */
    fun queryDeviceList(callback: ResultCallback3<out List<DeviceBean>?>): Subscription =
        DeviceSettingApiClient.sInstance.listDevice(BaseEntry()).deliver(callback) { response ->
            response.data?.list?.also { if (response.result >= 0) DeviceManager.getInstance().putOrUpdate(it) }
        }

    /** One cloud device with its current state. */
    fun querySingleDeviceInfo(serialNumber: String, callback: ResultCallback3<out DeviceBean?>): Subscription =
        ApiClient.getInstance().getSingleDeviceInfo(CommonSNRequest(serialNumber)).deliver(callback) { it.data }

    /**
     * The AP devices of the user: the list kept on the server is merged into the local list first,
     * and the local list without the devices marked as deleted is handed on.
     */
    fun queryApDeviceList(callback: ResultCallback3<out List<DeviceBean>?>): Subscription =
        ApiClient.getInstance().getUserApDevices(BaseEntry()).deliver(callback) { response ->
            if (response.result >= 0) {
                val serverList = response.data?.list?.mapNotNull { APDeviceManager.INSTANCE.parseServerDeviceApInfo(it) }
                APDeviceManager.INSTANCE.serverApDeviceSyncToLocal(serverList ?: emptyList())
            }
            APDeviceManager.INSTANCE.getAPDeviceListExcludeIsDeleted()
        }

    /**
     * Reads an AP device from the camera over the local socket; without a connection the locally
     * kept record is handed on. [sn] is the user serial number or the serial number.
     */
    fun getApDeviceInfo(sn: String, callback: ResultCallback3<out DeviceBean?>) {
        @Suppress("UNCHECKED_CAST")
        val target = callback as ResultCallback3<DeviceBean?>
        val client = LocalWebSocketClient.INSTANCE
        if (!client.isConnected()) {
            val local = APDeviceManager.INSTANCE.getLocalApDeviceInfo(sn)
                ?: APDeviceManager.INSTANCE.getLocalApDeviceInfoBySn(sn)
            if (local != null) target.onSuccess(0, "local", local) else target.onError(-1, "not connected")
            return
        }
        client.addListener(APRequestKey.REQUEST_GET_INFO.nameValue, object : LocalWebSocketClient.Callback<BaseResponseData>() {
            override fun onFailed() {
                mainHandler.post { target.onError(-1, "get info failed") }
            }

            override fun onSuccessMessage(t: BaseResponseData, message: String) {
                val response = try {
                    JSON.parseObject(message, ApDeviceInfoResponse::class.java)
                } catch (e: Exception) {
                    LogUtils.e(TAG, "getApDeviceInfo parse failed: ${e.message}")
                    null
                }
                val info = response?.info
                if (info == null) {
                    mainHandler.post { target.onError(-1, t.reason ?: "no info") }
                    return
                }
                // The settings travel as JSON on the bean and are cached as the device's config.
                // Keeping the device takes the AP fields (settings among them) from the kept
                // record, so the camera's settings are set on it after that.
                val settingsJson = response.settings?.let { settings ->
                    settings.serialNumber = info.serialNumber
                    settings.cacheConfig()
                    JSON.toJSONString(settings)
                }
                APDeviceManager.INSTANCE.updateAPDeviceFromDevcieToLocal(info)
                settingsJson?.let { info.settings = it }
                mainHandler.post { target.onSuccess(0, "success", info) }
            }
        })
        client.sendMessage(BaseRequestData(APRequestKey.REQUEST_GET_INFO))
    }

    /**
     * Marks the AP device as deleted at once and removes it from the server's list; once the
     * server has dropped it, the local record goes too.
     */
    fun deleteApDevice(userSn: String) {
        APDeviceManager.INSTANCE.deleteApDeviceFromLocal(userSn)
        val entry = DeleteApDeviceEntry().also { it.userSnList = listOf(userSn) }
        ApiClient.getInstance().deleteUserApDevices(entry)
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnNext(t: BaseResponse) {
                    if (t.result >= 0) {
                        APDeviceManager.INSTANCE.deleteApDeviceFromLocal(userSn, false)
                    }
                }
            })
    }

    /** Unbinds a device of which the user is the admin. */
    fun deleteDevice(serialNumber: String, callback: ResultCallback3<out BaseResponse?>): Subscription =
        ApiClient.getInstance().unbindDevice(SerialNoEntry(serialNumber)).deliver(callback) { it }

    /** Removes a device that was shared with the user from the user's list. */
    fun deleteShareDevice(serialNumber: String, callback: ResultCallback3<*>): Subscription =
        ApiClient.getInstance().guestDeleteDevice(SerialNoEntry(serialNumber)).deliver(callback) { it }
}
