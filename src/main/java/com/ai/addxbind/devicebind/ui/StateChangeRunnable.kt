/*
 * Deferred state-change hook that restarts the BLE search only while the activity shows its
 * no-permission set; state is used only in the log line.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addxbind.devicebind.utils.BindLogger

class StateChangeRunnable(private val activity: BindCameraActivity, private val state: Int) : Runnable {
    override fun run() {
        with(activity) {
            if (currentSet == normalNoPermissionSetLazy) {
                BindLogger.INSTANCE.d(TAG, "startBleSearchIfNeed change $state")
                startBleSearchIfNeed()
            }
        }
    }

}
