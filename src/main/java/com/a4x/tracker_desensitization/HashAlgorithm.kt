package com.a4x.tracker_desensitization

/**
 * Hash algorithm types for desensitization processing.
 */
enum class HashAlgorithm {
    /**
     * MD5 hashing algorithm.
     */
    MD5,

    /**
     * SHA-256 hashing algorithm.
     */
    SHA256;

    companion object {
        /**
         * Converts a string to HashAlgorithm enum.
         * @param value The string value to convert
         * @return The corresponding HashAlgorithm enum
         */
        fun fromString(value: String): HashAlgorithm {
            return when (value.uppercase()) {
                "MD5" -> MD5
                "SHA256", "SHA-256" -> SHA256
                else -> throw IllegalArgumentException("Unknown hash algorithm: $value")
            }
        }
    }
}
