/*
 * Describes one log file: its path, size and whether it is available.
 */
package com.a4x.log.clogger

data class LogFileInfo(
    val path: String,
    val size: Long,
    val isAvailable: Boolean
)
