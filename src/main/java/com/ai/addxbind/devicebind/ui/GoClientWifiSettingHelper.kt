package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings

/**
 * Opens the phone's Wi-Fi settings, where the user joins the camera's hotspot by hand; falls back
 * to the general settings where the Wi-Fi page is missing.
 */
object GoClientWifiSettingHelper {
    @JvmStatic
    fun toWifiSetting(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
