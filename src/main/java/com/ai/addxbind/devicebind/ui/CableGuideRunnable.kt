/*
 * Deferred action for the cable guide screen. Step 0 calls the feedback handler, and any other
 * step hides the loading dialog and opens the next bind screen, tagged with the wired guide page
 * as its source.
 */
package com.ai.addxbind.devicebind.ui

class CableGuideRunnable(private val activity: CableGuideActivity, private val step: Int) : Runnable {
    override fun run() {
        when(step) {
            0 -> {
                CableGuideActivity.onFeedbackClicked(activity)
            }
            else -> {
                activity.dismissLoadingDialog()
                BindCameraNextActivity.start(
                    activity,
                    activity.intent, "wired_guide_page"
                )
            }
        }
    }
}
