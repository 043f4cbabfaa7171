/*
 * Maps bind progress and failure codes to named states. parseState checks each entry in order and
 * returns null for a code that no entry has.
 */
package com.ai.addxbind.devicebind.base

enum class BindState(var result: Int) {
    BIND_TIMEOUT(-9),CAN_NOT_BIND(-1), NOT_REDAY(0), WIFI_OK(1), DEVICE_OK(2), REGISTER_CLOUD_OK(3), DEVICE_INITED_OK(
        4
    ),
    RTC_CONNECT_OK(5), BIND_LIMITED(-9011);

    companion object {
        fun parseState(state: Int): BindState? {
            for (e in BindState.values()) {
                if (e.result == state)
                    return e
            }
            return null
        }
    }
}
