package com.a4x.tracker_desensitization

/**
 * Enum representing desensitization processing modes.
 * Defines how different types of sensitive data should be processed for privacy protection.
 */
enum class ProcessType {
    /**
     * Mask sensitive data.
     */
    MASK,

    /**
     * Clean sensitive content.
     */
    CLEAN,

    /**
     * Hash sensitive data.
     */
    HASH,

    /**
     * Email-specific processing.
     */
    EMAIL,

    /**
     * MAC address-specific processing.
     */
    MACADDRESS,

    /**
     * IP address-specific processing.
     */
    IP;

    companion object {
        /**
         * Converts a string to ProcessType enum.
         * @param value The string value to convert
         * @return The corresponding ProcessType enum
         */
        fun fromString(value: String): ProcessType {
            return when (value.uppercase()) {
                "MASK" -> MASK
                "CLEAN" -> CLEAN
                "HASH" -> HASH
                "EMAIL" -> EMAIL
                "MACADDRESS" -> MACADDRESS
                "IP" -> IP
                else -> throw IllegalArgumentException("Unknown process type: $value")
            }
        }
    }
}
