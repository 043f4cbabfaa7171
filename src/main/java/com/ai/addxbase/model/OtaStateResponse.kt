/*
 * Serializable snapshot of an OTA state with its transfer progress counts, device serial number
 * and target firmware.
 */
package com.ai.addxbase.model

import com.ai.addxbase.mvvm.RxViewModel

import java.io.Serializable

class OtaStateResponse(var otaState: RxViewModel.OtaState) : Serializable {
    var totalSize: Int = 0
    var transferredSize: Int = 0
    var serialNumber: String = ""
    var targetFirmware: String = ""
}
