/*
 * Reacts to the photo permission step started from the QR scan dialog. On any result except
 * Failed, it opens AlbumActivity, named only by a class string, from the dialog's host activity
 * with request code 5.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import androidx.activity.ComponentActivity
import com.belvovia.common.steps.PageStep

class PageStepResultListener(val activity: ScanQrCodeOtherDialog) : PageStep.StepResultListener {
    override fun onStepResult(step: PageStep, result: PageStep.PageStepResult) {
        if (result != PageStep.PageStepResult.Failed) {
            val hostActivity: ComponentActivity = activity.activity
            val intent = Intent()
            intent.setClassName(activity.context, "com.ai.addxsettings.ui.share.AlbumActivity")
            hostActivity.startActivityForResult(intent, 5)
        }
    }
}
