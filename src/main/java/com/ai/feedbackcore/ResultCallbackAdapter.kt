/*
 * Forwards an untyped callback to one that expects a RequestCommentsBundle; errors pass through
 * unchanged.
 */
package com.ai.feedbackcore

import com.ai.addxbase.ResultCallback3

class ResultCallbackAdapter(private val callback: ResultCallback3<RequestCommentsBundle>) : ResultCallback3<Any?> {
    override fun onError(code: Int, msg: String?) {
        callback.onError(code, msg)
    }

    override fun onSuccess(code: Int, msg: String, response: Any?) {
        // A response of any other type reaches the wrapped callback as null.
        callback.onSuccess(code, msg, response as? RequestCommentsBundle)
    }
}
