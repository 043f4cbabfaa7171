/*
 * Adapts an untyped result callback to one that expects a list of requests; errors pass through
 * unchanged.
 */
package com.ai.feedbackcore

import com.ai.addxbase.ResultCallback3
import zendesk.support.Request

class RequestListCallbackAdapter(
    private val callback: ResultCallback3<List<Request>>
): ResultCallback3<Any?> {
    override fun onError(
        code: Int,
        msg: String?
    ) {
        callback.onError(code, msg)
    }

    override fun onSuccess(
        code: Int,
        msg: String,
        response: Any?
    ) {
        // A response that is not a List reaches the callback as null; list elements are not
        // checked here.
        callback.onSuccess(code, msg, response as? List<Request>)
    }
}
