package com.ai.addxbase.bluetooth

import android.content.Context
import com.ai.addxbase.contentprovider.MyApp

/**
 * Remembers the BSSID of the camera hotspots the phone joined, by SSID and by the camera's user
 * serial number, so that the same access point can be joined again.
 */
class BindSharePrefrence private constructor() {
    companion object {
        @JvmField
        val INSTANCE = BindSharePrefrence()
        private const val PREFS = "addx_bind_wifi"
    }

    private val prefs
        get() = MyApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun saveWifiBssid(ssid: String?, bssid: String?) {
        if (ssid.isNullOrEmpty() || bssid.isNullOrEmpty()) return
        prefs.edit().putString("ssid_" + ssid.trim('"'), bssid).apply()
    }

    /**
     * The BSSID last seen for the SSID, or "" when none is known.
     */
    fun getWifiBssid(ssid: String?): String {
        if (ssid.isNullOrEmpty()) return ""
        return prefs.getString("ssid_" + ssid.trim('"'), null) ?: ""
    }

    fun saveWifiSsidByUserSn(userSn: String?, bssid: String?) {
        if (userSn.isNullOrEmpty() || bssid.isNullOrEmpty()) return
        prefs.edit().putString("usersn_$userSn", bssid).apply()
    }

    fun getWifiBssidByUserSn(userSn: String?): String? {
        if (userSn.isNullOrEmpty()) return null
        return prefs.getString("usersn_$userSn", null)
    }
}
