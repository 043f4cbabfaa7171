package com.a4x.ble

import app.ble.bean.BleDataBean
import app.ble.bean.ScanedDeviceBean
import com.ai.addxbase.ApiResult
import com.ai.addxbase.ResultCallback3
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Passes a ResultCallback3 result to a suspended caller as an ApiResult. Only the first answer
 * resumes; a null msg becomes "".
 */
class ResumingCallback<T>(
    private val continuation: CancellableContinuation<ApiResult<T>>
) : ResultCallback3<T> {

    override fun onSuccess(code: Int, msg: String?, data: T?) {
        if (continuation.isActive) {
            continuation.resume(ApiResult.success(data))
        }
    }

    override fun onError(code: Int, msg: String?) {
        if (continuation.isActive) {
            continuation.resume(ApiResult.error(code, msg ?: ""))
        }
    }
}

/** Waits for the answer read from the camera. */
typealias ContinuationCallback = ResumingCallback<BleDataBean>

/** Waits for the result of a write to the camera (0 on success). */
typealias ContinuationResultCallback = ResumingCallback<Int>

/** A device found by a scan: its advertisement fields and the platform scan result. */
typealias BleScanResult = ScanedDeviceBean

/** A step to run again later, with the value it is given. */
fun interface CancellableCallback<T> {
    fun invoke(value: T)
}
