package com.ai.addxbind.devicebind

/**
 * Codes of the intermediate results that a bind hands to BindCallbackAdapter.onProcess.
 */
object BindResultCode {
    /** The Wi-Fi networks that the camera sees. */
    const val DETECTED_WIFI_LIST = 10401

    /** The camera's 4G data, Base64. */
    const val RECEIVE_BASE64_4G_DEVICE_INFO = 10402

    /** What the camera took over BLE (a DataTransferModel). */
    const val RECEIVE_STATE = 10403
}
