/*
 * Wraps a BleWifiManager call in a Runnable so it can be posted or scheduled; the integer given at
 * construction fixes which call each run makes.
 */
package com.ai.addxbind.devicebind.bluetooth

// Runs one of BleWifiManager's deferred tasks, selected by the action index.
class BleWifiTask(private val mManager: BleWifiManager, action: Int) : Runnable {
    private val mAction: Int = action

    override fun run() {
        when (mAction) {
            0 -> BleWifiManager.resumeWifiDetect(mManager)
            1 -> BleWifiManager.onConnectTimeout(mManager)
            // The manager's current ip and port are read when run executes, not when the task is
            // built; any action other than 0 or 1 also reconnects.
            2 -> mManager.connectInternal(mManager.mCurrentConnectingIp, mManager.mCurrentConnectingPort)
            else -> mManager.connectInternal(mManager.mCurrentConnectingIp, mManager.mCurrentConnectingPort)
        }
    }
}
