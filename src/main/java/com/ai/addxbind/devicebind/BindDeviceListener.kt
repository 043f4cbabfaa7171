/*
 * Receives scan results from a DeviceSearcher and forwards bind-state changes to BindCore, but
 * only for the device whose userSn matches the model being bound and only while the coroutine
 * scope is still active. Discovery errors are recorded as code-message strings in a set, so
 * repeats collapse to one entry, and loaded-info events are ignored.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class BindDeviceListener(
    private val bindCore: BindCore,
    private val deviceModel: BindDeviceModel?,
    private val callback: BindCallback,
    private val scope: CoroutineScope,
) : DeviceSearcher.SearchListener {

    /**
     * Holds each distinct discovery error once, keyed as "code-msg", so code 3 with "timeout" is
     * stored as "3-timeout".
     */
    private val errorSet = mutableSetOf<String>()

    override fun onChange(
        list: List<BindDeviceModel>,
        data: BindDeviceModel,
    ) {
        BindLogger.INSTANCE.i("BindCore", "deviceBroadCastListener onChange isActive: ${scope.isActive}; bindState:${data.wirelessDevice?.bindState}" +
                ",   ${data.wirelessDevice?.userSn} == ${deviceModel?.wirelessDevice?.userSn}")
        if (scope.isActive) {
            // 广播数据同步到界面回调
            if (data.wirelessDevice?.userSn == deviceModel?.wirelessDevice?.userSn) {
                bindCore.handleBindStateChange(data.wirelessDevice?.bindState, callback)
            }
        }
    }


    override fun onDiscoverError(
        errorCode: Int,
        errorMsg: String,
        additionalInfo: Map<String, String>
    ) {
        BindLogger.INSTANCE.i("BindCore", "-----------> bind onDiscoverError code: ${errorCode} msg: ${errorMsg}")
        val errorStr = "$errorCode-$errorMsg"
        if (!errorSet.contains(errorStr)) {
            errorSet.add(errorStr)
        }
    }

    override fun onLoadedInfo(
        list: List<BindDeviceModel>,
        model: BindDeviceModel?,
    ) {
        // bind中未做此监听
    }

}
