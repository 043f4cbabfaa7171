/*
 * Routes clicks by kind: 0 disconnects and finishes the activity, 1 opens the system Wi-Fi
 * settings screen, and any other value refreshes the list with animation.
 */
package com.ai.guard.vicohome.modules.home

import android.content.Intent
import android.provider.Settings
import android.view.View

class ApDeviceListClickListener(
    val activity: ApDeviceListActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                ApDeviceListActivity.disconnectAndFinish(activity)
            }
            1 -> {
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            else -> {
                activity.refreshDataWithAnim()
            }
        }
    }
}
