/*
 * Holds an app's version name, numeric version code and commit id.
 */
package com.a4x.log.clogger

data class AppVersionInfo(
    val versionName: String,
    val versionCode: Int,
    val commitId: String,
)
