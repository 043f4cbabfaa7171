/*
 * A Runnable, posted to the main handler by BindCheckCallback, that reports the finished bind as
 * COMPLETE_BIND together with a serial number.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.response.CheckBindResponse
import com.alibaba.fastjson.JSON

class PostResultRunnable(
    private val result: CheckBindResponse.Result?,
    private val callback: BindCallback,
) : Runnable {
    override fun run() {
        // A null result delivers nothing at all.
        if (result == null) {
            return
        }
        // Light mode skips reading data and passes an empty serial number.
        if (AddxContext.instance.lightMode) {
            callback.onSuccess(BindActionInstruction.COMPLETE_BIND, "")
        } else {
            // The serial number is read from the JSON in data. Missing data or a missing key gives
            // an empty string.
            callback.onSuccess(
                BindActionInstruction.COMPLETE_BIND,
                result.data?.let { JSON.parseObject(it).getString("serialNumber") } ?: "",
            )
        }
    }
}
