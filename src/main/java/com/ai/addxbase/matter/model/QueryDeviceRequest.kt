/*
 * Request body carrying an optional user serial number and a bind-flow support flag that defaults
 * to 0.
 */
package com.ai.addxbase.matter.model

import com.ai.addx.model.request.BaseEntry

class QueryDeviceRequest(
    var userSn : String? = null ,
    var supportBindFlow:Int=0
) : BaseEntry(){
}
