package com.ai.addxbase.bluetooth.request

import com.ai.addxbase.bluetooth.APRequestKey

/**
 * Asks the camera on its hotspot for its device information.
 */
class APDeviceInfoMessage : BaseRequestData(APRequestKey.REQUEST_GET_INFO)
