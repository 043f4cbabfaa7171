/*
 * Turns BleWifiManager connection results into bind progress: a timeout maps to error -10313, any
 * other failure to -10312, and success reports step 10101 with the operation id, with every result
 * ignored once the scope is cancelled.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.BindApResponse
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class BindWifiCallback(
    private val scope: CoroutineScope,
    private val callback: BindCallback,
    private val dataBean: BindApResponse.DataBean,
    private val bindCore: BindCore,

    ) : BleWifiManager.ConnectResultListener {

    override fun onConnectFailed(reason: BleWifiManager.FailedReason) {
        if (scope.isActive) {
            if (reason == BleWifiManager.FailedReason.WIFI_CONNECTED_TIMEOUT) {
                bindCore.notifyError(
                    callback,
                    -10313,
                    "wireless connected timeout : $reason"
                )
            } else {
                bindCore.notifyError(
                    callback,
                    -10312,
                    "wireless connect failed : $reason"
                )
            }
        }
    }

    override fun onConnectSuccess() {
        // Success is reported only when the callback is a BindCallbackAdapter; other BindCallback
        // types receive nothing.
        if (scope.isActive) {
            ((callback as? BindCallbackAdapter))?.onProcess(10101, dataBean.operationId)
        }
    }

}
