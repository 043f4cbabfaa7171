package com.ai.addxsettings.ui

import android.app.Activity
import android.content.Context
import android.view.View
import com.ai.addxsettings.manager.DeviceSettingHelper

/** Route of the cloud subscription page. */
const val SUBSCRIBE_MALL = "/payment/subscribe_mall"

/**
 * Opens pages of other modules by route.
 */
object ARouterWrap {

    /** [extras] are key, value pairs put on the page's intent; an unknown route opens nothing. */
    fun goinVase(context: Context, route: String, vararg extras: String) {
        val activity = context as? Activity ?: return
        val intent = when (route) {
            SUBSCRIBE_MALL -> DeviceSettingHelper.buildPayPageIntent(View(activity), activity)
            else -> return
        }
        extras.toList().chunked(2).forEach { pair ->
            if (pair.size == 2) intent.putExtra(pair[0], pair[1])
        }
        activity.startActivity(intent)
    }
}
