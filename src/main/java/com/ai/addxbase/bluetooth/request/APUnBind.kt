/*
 * Request that asks the device to unbind the given uid.
 */
package com.ai.addxbase.bluetooth.request

import com.ai.addxbase.bluetooth.APRequestKey

class APUnBind(uid: String): BaseRequestData(APRequestKey.REQUEST_UNBIND) {
    var uid: String? = uid
}
