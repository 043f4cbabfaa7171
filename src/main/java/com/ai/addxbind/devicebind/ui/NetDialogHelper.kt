package com.ai.addxbind.devicebind.ui

import android.view.View

/**
 * The no-network overlay of the AP search page: its back arrow leaves the page.
 */
object NetDialogHelper {
    @JvmStatic
    fun finishActivity(activity: BindCameraAPSearchingActivity, view: View?) {
        activity.finish()
    }
}
