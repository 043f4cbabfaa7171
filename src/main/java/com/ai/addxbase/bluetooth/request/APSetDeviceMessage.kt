/*
 * Bluetooth request that sends a DeviceConfigBean to the device as its settings.
 */
package com.ai.addxbase.bluetooth.request

import com.ai.addx.model.DeviceConfigBean
import com.ai.addxbase.bluetooth.APRequestKey

class APSetDeviceMessage(config: DeviceConfigBean): BaseRequestData(APRequestKey.REQUEST_SET_INFO) {
    var settings: DeviceConfigBean? = config
}
