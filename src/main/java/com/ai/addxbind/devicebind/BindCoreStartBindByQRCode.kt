/*
 * Starts a QR-code bind: it requests QR data from the server for the given bind type, passes the
 * decoded image to the callback, and starts the bind check with the returned operation id. It then
 * hands control to listenerBindCheckLooper. If the request returns null, it reports -10302 and
 * returns before any check starts.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbind.devicebind.base.BindCheckManager

internal suspend fun BindCore.runStartBindByQRCode(type: BindType, ssid: String, ssidPassword: String, callback: BindCallback) {

    when (type) {
        // Wired and 4G QR types put the bitmap in the third image slot and start the check without
        // Wi-Fi credentials. Only the other types pass the SSID and password.
        BindType.WIRE_QR -> {
            val response = getQRCodeInfo(ssid, ssidPassword, type, callback) ?: run {
                notifyError(callback, -10302, "wire qr acquire error")
                return
            }
            callbackOnGenerateQRCode(callback, null, null, BindUtil.parseBitmapFromBase64(response.image!!))
            BindCheckManager.get().startBindCheck(response.operationId, null, null, true)
        }
        BindType.SIM4G_QR -> {
            val response = getQRCodeInfo(ssid, ssidPassword, type, callback) ?: run {
                notifyError(callback, -10302, "4G qr acquire error")
                return
            }
            callbackOnGenerateQRCode(callback, null, null, BindUtil.parseBitmapFromBase64(response.image!!))
            BindCheckManager.get().startBindCheck(response.operationId, null, null, true)
        }
        else -> {
            val response = getQRCodeInfo(ssid, ssidPassword, type, callback) ?: run {
                notifyError(callback, -10302, "qr acquire error")
                return
            }
            callbackOnGenerateQRCode(callback, BindUtil.parseBitmapFromBase64(response.image!!), null, null)
            BindCheckManager.get().startBindCheck(response.operationId, ssid, ssidPassword, true)
        }
    }

    try {
        listenerBindCheckLooper(callback) {}
    } finally {
        // This log line runs whether the looper returns or throws.
        BindLogger.INSTANCE.w("BindCore", "finally startWirelessQRBind stoped")
    }
}
