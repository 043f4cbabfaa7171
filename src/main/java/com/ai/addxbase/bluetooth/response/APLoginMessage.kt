/*
 * Login request carrying a uid, which starts as an empty string.
 */
package com.ai.addxbase.bluetooth.response

import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.request.BaseRequestData

class APLoginMessage: BaseRequestData(APRequestKey.REQUEST_LOGIN) {
    var uid = ""
}
