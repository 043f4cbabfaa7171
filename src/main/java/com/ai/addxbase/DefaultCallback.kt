/*
 * No-op ResultCallback3, so subclasses override only the callbacks they need.
 */
package com.ai.addxbase

/**
 * 默认回调，空实现
 */
open class DefaultCallback<T> : ResultCallback3<T> {
    override fun onSuccess(code: Int, msg: String, data: T) {

    }

    override fun onError(code: Int, msg: String?) {

    }

}
