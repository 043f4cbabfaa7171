package com.a4x.log.clogger

/**
 * Build info
 */
data class BuildInfo(
    val buildEnv: String,
    val tenantId: String,
    val isDebug: Boolean,
    val packageName: String
)
