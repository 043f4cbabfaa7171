/*
 * Watches BLE Wi-Fi state changes and unregisters the manager's listener once connecting fails or
 * times out; all other states are ignored.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.model.BindDeviceModel

class BleWifiStateListener : BleWifiManager.StateChangeListener {

    override fun onStateChange(state: BleWifiManager.State, model: BindDeviceModel?) {
        if (state == BleWifiManager.State.CONNECTING_FAILED || state == BleWifiManager.State.CONNECTING_TIMEOUT) {
            BleWifiManager.INSTANCE.unregisterListener()
        }
    }

}
