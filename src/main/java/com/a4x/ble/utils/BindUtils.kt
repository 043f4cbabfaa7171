package com.a4x.ble.utils

/**
 * Version checks of the camera's BLE protocol and the server environment sent to the camera.
 */
object BindUtils {

    /** Protocol versions from which the camera understands newer bind steps. */
    enum class BleVersion(val version: String) {
        VERSION_2_0_0("2.0.0"),
        VERSION_2_0_1("2.0.1"),
        VERSION_2_0_3("2.0.3"),
    }

    /**
     * Server environment that the app sets for the camera; empty leaves the camera's default.
     */
    @get:JvmName("envSetting")
    @set:JvmName("setEnvSetting")
    var env: String = ""

    fun getEnv(): String = env

    /**
     * Compares dotted versions number by number ("2.0.10" > "2.0.3"); a missing part counts as 0
     * and non-digits are ignored, so "v2.0.3" equals "2.0.3".
     */
    @JvmStatic
    fun compareVersions(v1: String?, v2: String?): Int {
        val a = parts(v1)
        val b = parts(v2)
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    private fun parts(v: String?): List<Int> =
        (v ?: "").split('.').map { p -> p.filter { it.isDigit() }.toIntOrNull() ?: 0 }
}
