/*
 * Two-stage runnable for scrolling the QR screen. Step 1 posts a step 0 copy to the QR scroll
 * view, and step 0 calls the activity's scrollTo with the stored direction flag.
 */
package com.ai.addxbind.devicebind.ui

import com.belvovia.common.ui.CustomScrollView
import com.ai.addxbind.R

class QrScrollRunnable private constructor(
    private val step: Int,
    private val activity: AddDeviceQRCodeActivity,
    private val scrollToTop: Boolean
): Runnable {

    // Posts the scrolling step onto the QR scroll view
    constructor(activity: AddDeviceQRCodeActivity, scrollToTop: Boolean) : this(1, activity, scrollToTop)

    // Performs the scroll itself
    constructor(scrollToTop: Boolean, activity: AddDeviceQRCodeActivity) : this(0, activity, scrollToTop)

    override fun run() {
        when (step) {
            0 -> AddDeviceQRCodeActivity.scrollTo(activity, scrollToTop)
            else -> {
                // Posting queues the actual scroll on the view's handler, so it runs after the
                // work currently on the main thread.
                activity.findViewById<CustomScrollView>(R.id.scroll_qr).post(QrScrollRunnable(scrollToTop, activity))
            }
        }
    }
}
