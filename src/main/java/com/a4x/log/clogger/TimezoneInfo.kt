package com.a4x.log.clogger

/**
 * Timezone info
 */
data class TimezoneInfo(
    val id: String,
    val offsetHours: Int
)
