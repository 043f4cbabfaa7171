/*
 * Login reply carrying the server token, which stays empty until it is filled.
 */
package com.ai.addxbase.bluetooth.response

class APLoginResponseMessage: BaseResponseData() {
    var token: String = ""  // server token
}
