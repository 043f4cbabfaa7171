/*
 * Passes the operation id to onProcess only when the callback is a BindCallbackAdapter; otherwise
 * does nothing.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.response.BindCableResponse

internal fun notifyBindProcess(my: BindCallback, it: BindCableResponse.Result2) {
    (my as? BindCallbackAdapter)?.onProcess(
        10304,
        it.operationId
    )
}
