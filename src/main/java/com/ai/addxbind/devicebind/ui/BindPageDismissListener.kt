package com.ai.addxbind.devicebind.ui

import android.content.DialogInterface

import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher

// Shared dialog dismiss listener of the bind pages; the action index tells which activity it belongs to.
class BindPageDismissListener(
    val activity: BaseToolBarActivity,
    val action: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (action) {
            0 -> {
                // Dismissing the dialog on this page moves on to the Bluetooth permission
                // preparation.
                AddDevice1Activity.prepareBlePermission(activity as AddDevice1Activity)
            }

            1 -> {
                BindCameraActivity.stopBindCamera(activity as BindCameraActivity)
            }

            else -> {
                // Index 2 and above assume CableGuideActivity and remove it from the shared
                // DeviceSearcher's listeners.
                DeviceSearcher.get().removeListener(activity as CableGuideActivity)
            }
        }
    }
}
