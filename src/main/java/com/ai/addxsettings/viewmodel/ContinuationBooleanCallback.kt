/*
 * Turns a ResultCallback3 into a coroutine result: the suspended caller resumes with false on
 * error and true on success.
 */
package com.ai.addxsettings.viewmodel

import com.ai.addxbase.ResultCallback3
import kotlinx.coroutines.CancellableContinuation

/**
 * false 表示 error，true 表示 success
 */
class ContinuationBooleanCallback(private val continuation: CancellableContinuation<Boolean>) :
    ResultCallback3<Boolean> {

    override fun onError(code: Int, msg: String?) {
        continuation.resumeWith(kotlin.Result.success(false))
    }

    /**
     * The returned code, message and data are ignored, so a null data still resumes with true.
     */
    override fun onSuccess(code: Int, msg: String, data: Boolean?) {
        continuation.resumeWith(kotlin.Result.success(true))
    }
}
