/*
 * Listens to BLE connection state. Connecting and connected are only logged, and other states are
 * ignored. A disconnect reports error -404 through BindCore unless the shared success flag is
 * already set.
 */
package com.ai.addxbind.devicebind

import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import kotlin.jvm.internal.Ref

class BleConnectionListener(
    private val bindSuccess: Ref.BooleanRef,
    private val bindCore: BindCore,
    private val callback: BindCallback
) : ConnectionListener {
    override fun onConnectionStateChange(state: ConnectionState) {
        when (state) {
            ConnectionState.CONNECTING -> BindLogger.INSTANCE.i("BindCore", "BLE connecting")
            ConnectionState.CONNECTED -> BindLogger.INSTANCE.i("BindCore", "BLE connected 2")
            ConnectionState.DISCONNECTED -> {
                BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                // The flag is shared by reference, so a BindCoreStartBindOver4GCallback that holds
                // the same Ref can set it and suppress this error.
                if (!bindSuccess.element) {
                    bindCore.notifyError(
                        callback,
                        -404,
                        "BLE connection lost during data transfer"
                    )
                }
            }
            else -> {}
        }
    }
}
