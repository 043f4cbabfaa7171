package com.ai.addxbind.devicebind

/**
 * Error codes that the bind reports to its callback.
 */
enum class BindErrorCode(val value: Int) {
    /** The BLE link to the camera dropped. */
    BLE_DISCONNECTED(-404),
}
