/*
 * Binds a wired device: it fetches a cable operation id for the device's user serial, reports the
 * id to adapter callbacks, starts the bind check, and opens the wire connection. It then runs
 * listenerBindCheckLooper. If the server reply is null, it reports -10304 and returns before any
 * connection starts.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork

internal suspend fun BindCore.runStartBindByWire(model: BindDeviceModel, callback: BindCallback) {
    val cableResponse = BindNetwork.getOptionIdForCable(model.wireDevice!!.userSn!!) ?: run {
        notifyError(callback, -10304, "wire bind ,wire bind info query failed,please retry start bind")
        return
    }

    if (callback is BindCallbackAdapter) {
        callback.onProcess(10304, cableResponse.operationId)
    }

    BindCheckManager.get().startBindCheck(cableResponse.operationId)
    val releaseSocket = BleWifiManager.INSTANCE.startConnectWireDevice(model, cableResponse.contents!!)
    try {
        listenerBindCheckLooper(callback, BindCoreStartBindByWireCallback)
    } finally {
        BindLogger.INSTANCE.w("BindCore", "finally socket release")
        // Runs the release handle returned by startConnectWireDevice, whether the looper returns
        // or throws.
        releaseSocket.run()
    }
}
