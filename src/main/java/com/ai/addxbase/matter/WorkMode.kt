/*
 * Maps device work modes to integer codes, cloud 1 and local 0.
 */
package com.ai.addxbase.matter

/**
 * 设备工作模式
 */
enum class WorkMode(
    var modeValue: Int
) {
    IOT_CLOUD(1),
    IOT_LOCAL(0);

    companion object {
        /**
         * Returns null for null input or an unknown code such as 2.
         */
        fun parseValue(integer: Int?): WorkMode? {
            integer ?: return null
            for (mode in values()) {
                if (mode.modeValue == integer) {
                    return mode
                }
            }
            return null
        }
    }
}
