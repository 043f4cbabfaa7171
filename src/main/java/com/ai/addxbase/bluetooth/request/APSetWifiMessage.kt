/*
 * Request that sends a map of Wi-Fi data to the device.
 */
package com.ai.addxbase.bluetooth.request

import com.ai.addxbase.bluetooth.APRequestKey

class APSetWifiMessage(data: Map<String, Any>): BaseRequestData(APRequestKey.REQUEST_WIFI) {
    var data = data
}
