/*
 * Routes clicks for AddDeviceQRCodeActivity through one class; the action index set at
 * construction selects the handler, and only index 0 passes on the clicked view.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

// Click listener of AddDeviceQRCodeActivity; the action index selects the handled view.
class AddDeviceQRCodeClickListener(
    val activity: AddDeviceQRCodeActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.dismissNetDialog(v)
            }

            1 -> {
                AddDeviceQRCodeActivity.handleBindFailover(activity)
            }

            2 -> {
                activity.toFeedbackPage()
            }

            else -> {
                // Index 3 and any unknown index switch the camera.
                AddDeviceQRCodeActivity.changeCamera(activity)
            }
        }
    }
}
