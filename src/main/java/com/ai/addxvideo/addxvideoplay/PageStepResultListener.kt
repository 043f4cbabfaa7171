/*
 * Routes a PageStep result to the video view by index: 0 takes a screenshot, 1 handles a recording
 * step, and any other index handles the microphone-permission step.
 */
package com.ai.addxvideo.addxvideoplay

import com.belvovia.common.steps.PageStep

class PageStepResultListener(private val view: AddxBaseVideoView, private val index: Int) : PageStep.StepResultListener {
    override fun onStepResult(step: PageStep, result: PageStep.PageStepResult) {
        when (index) {
            0 -> {
                // Take a full-scale screenshot unless the step failed
                if (result != PageStep.PageStepResult.Failed) {
                    // Nothing happens when iAddxPlayer is null.
                    view.iAddxPlayer?.screenShot(1.0, SaveShotCallback(view))
                }
            }
            1 -> AddxBaseVideoView.onRecordStepResult(view, step, result)
            else -> AddxBaseVideoView.onMicPermissionResult(view, step, result)
        }
    }
}
