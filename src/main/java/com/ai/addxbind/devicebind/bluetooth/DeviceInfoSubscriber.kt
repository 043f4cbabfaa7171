/*
 * Bridges a device query to a BleDeviceSearcher, handing the searcher the response or error
 * together with the scanned device and address captured for that request.
 */
package com.ai.addxbind.devicebind.bluetooth

import app.ble.bean.ScanedDeviceBean
import com.ai.addxbase.matter.model.QueryDeviceResponse
import subscriber.ActionSubscriber

internal class DeviceInfoSubscriber(
    private val searcher: BleDeviceSearcher,
    private val deviceInfo: ScanedDeviceBean,
    private val address: String,
    private val serviceName: String,
    private val rebind: Boolean
) : ActionSubscriber<QueryDeviceResponse>() {

    /**
     * Success also passes serviceName and rebind, which only the response handler receives.
     */
    override fun doOnNext(action: QueryDeviceResponse) {
        searcher.handleDeviceInfoResponse(
            action, serviceName, deviceInfo, address, rebind
        )
    }

    /**
     * The error handler gets just the throwable, device and address.
     */
    override fun doOnError(throwable: Throwable) {
        searcher.handleDeviceInfoError(throwable, deviceInfo, address)
    }
}
