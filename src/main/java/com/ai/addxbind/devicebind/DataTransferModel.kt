package com.ai.addxbind.devicebind

import app.ble.bean.ApnInfoBean

/**
 * What was handed to the camera over BLE, reported back to the page.
 */
class DataTransferModel {
    var apnInfo: ApnInfoBean? = null
}
