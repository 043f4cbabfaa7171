/*
 * Routes clicks on the AP ding-dong screen by action code. Code 3 is the guarded path to the
 * searching page: it first asks the permission helper why a Bluetooth scan would be blocked and
 * shows a matching toast. When nothing blocks the scan, the heard-voice box must be ticked, or the
 * user must confirm through a dialog. The dialog's right button is another instance of this
 * listener with code 4, which falls into the default branch and opens the searching page.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.permission.PermissionHelper
import com.google.android.material.checkbox.MaterialCheckBox

class DingDongClickListener(private val activity: BindCameraAPDingDongActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                            !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
                }
                1 -> {
                    updateDingVoice()
                }
                2 -> {
                    // The next-step screen is started with this activity's intent plus the page
                    // tag "ding_dong_page".
                    BindCameraNextActivity.start(this, intent, "ding_dong_page",)
                }
                3 -> {
                    val reason = PermissionHelper.getBleScanBlockReason(this)
                    // Any reason other than NONE stops the flow after at most one toast; a reason
                    // with no listed message gives no feedback at all.
                    if (reason != PermissionHelper.Companion.BleScanBlockReason.NONE) {
                        when (reason) {
                            PermissionHelper.Companion.BleScanBlockReason.BLUETOOTH_OFF -> {
                                ToastUtils.showShort(R.string.allow_bluetooth_permission_button)
                            }
                            PermissionHelper.Companion.BleScanBlockReason.NEARBY_PERMISSION_MISSING -> {
                                ToastUtils.showShort(com.ai.addxbase.R.string.enable_nearby_devices_perm)
                            }
                            PermissionHelper.Companion.BleScanBlockReason.LOCATION_SERVICE_OFF -> {
                                ToastUtils.showShort(com.ai.addxbase.R.string.open_location_service)
                            }
                            PermissionHelper.Companion.BleScanBlockReason.LOCATION_PERMISSION_MISSING -> {
                                ToastUtils.showShort(com.ai.addxbase.R.string.location_permission_tips)
                            }
                            else -> {}
                        }
                    } else {
                        if (findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
                            BindCameraAPSearchingActivity.start(this, intent)
                        } else {
                            // With the box unticked, the user must confirm in the dialog, and its
                            // right click re-enters this listener with code 4.
                            CommonCornerDialog(this).setMessage(R.string.bind_device_guide_confirm)
                                .setRightClickListener(DingDongClickListener(this, 4)).show()
                        }
                    }
                }
                else -> {
                    BindCameraAPSearchingActivity.start(this, intent)
                }
            }
        }
    }

}
