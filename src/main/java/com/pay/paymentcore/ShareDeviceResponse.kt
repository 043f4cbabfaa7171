/*
 * Wraps a coroutine Job as a PayTask so that cancel() stops that job.
 */
package com.pay.paymentcore

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

class ShareDeviceResponse(var job: Job) : PayTask() {
    override fun cancel() {
        job.cancel(CancellationException("cancel by user"))
    }


}
