/*
 * Takes a single-device fetch result and stores the device on the success activity. Null
 * responses, negative result codes and missing data are ignored, and errors are only printed.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxnet.HttpSubscriber

public class DeviceFetchSubscriber(
    private val activity: BindSuccessActivity
) : HttpSubscriber<GetSingleDeviceResponse?>() {

    override fun doOnNext(baseResponse: GetSingleDeviceResponse?) {
        baseResponse ?: return
        if (baseResponse.result < 0) return
        baseResponse.data?.let {
            activity.device = it
            activity.addOrUpdateDevice(it!!)
        }
    }

    override fun doOnError(e: Throwable) {
        e.printStackTrace()
    }
}
