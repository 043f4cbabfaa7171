/*
 * Lets ChooseWifiActivity post several delayed steps as one Runnable type, with the action index
 * fixed at construction choosing which step run executes.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.belvovia.common.utils.KeyboardUtils
import com.ai.addxbind.R

// Posted by ChooseWifiActivity; the action index selects which step runs.
class ChooseWifiRunnable(
    val activity: ChooseWifiActivity,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                ChooseWifiActivity.scanWifiResult(activity)
            }

            1 -> {
                KeyboardUtils.showSoftInput(activity.findViewById<EditText>(R.id.et_wifi))
            }

            2 -> {
                ChooseWifiActivity.timeoutToast(activity)
            }

            else -> {
                // The scan-timeout path shows the error tip and then hides the scanning row with
                // INVISIBLE, which keeps its layout space.
                activity.showErrorWifiScanTimeoutTip()
                activity.findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.INVISIBLE
            }
        }
    }
}
