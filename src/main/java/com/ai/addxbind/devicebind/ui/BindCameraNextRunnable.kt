/*
 * Deferred action for the bind-camera-next screen. Step 0 hides the loading dialog and opens
 * camera binding with the same intent, and any other step calls the feedback handler.
 */
package com.ai.addxbind.devicebind.ui

class BindCameraNextRunnable(private val activity: BindCameraNextActivity, private val step: Int): Runnable {
    override fun run() {
        when(step) {
            0 -> {
                activity.dismissLoadingDialog()
                BindCameraActivity.start(
                    activity, activity.intent
                )
            }
            else -> BindCameraNextActivity.onFeedbackClick(activity)
        }
    }
}
