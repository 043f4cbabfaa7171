/*
 * Common reply fields. isSuccess is true only when result is exactly "success", so a null result
 * counts as failure.
 */
package com.ai.addxbase.bluetooth.response

import com.ai.addx.model.JsonBean

open class BaseResponseData: JsonBean {
    var requestId: String? = null
    var result: String? = null
    var reason: String? = null
    var messageType: String? = null

    val isSuccess: Boolean
        get() = result == "success"

}
