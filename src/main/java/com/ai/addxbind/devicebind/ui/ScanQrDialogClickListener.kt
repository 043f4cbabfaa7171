/*
 * Dispatches scan dialog clicks by action id to back, finish, photo permission, flashlight, or a
 * scan state reset for any id above 3.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbase.permission.PermissionUtils

class ScanQrDialogClickListener(
    private val dialog: ScanQrCodeOtherDialog,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> ScanQrCodeOtherDialog.onBack(dialog)
            1 -> dialog.finish()
            // Photo permission is checked first; PageStepResultListener then opens the album
            // picker unless the step fails.
            2 -> PermissionUtils.checkGetPhoto(dialog, PageStepResultListener(dialog))
            3 -> ScanQrCodeOtherDialog.toggleFlashlight(dialog)
            else -> ScanQrCodeOtherDialog.resetScanState(dialog)
        }
    }
}
