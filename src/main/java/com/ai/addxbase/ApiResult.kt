/*
 * Carries a response code, message and optional payload, created through the factory functions;
 * only code 0 counts as success.
 */
package com.ai.addxbase

class ApiResult<T> {
    companion object FACTORY {
        fun <T> success(data: T?): ApiResult<T> {
            val result = ApiResult<T>()
            result.code = 0
            result.message = "success"
            result.data = data
            return result
        }

        fun <T> error(code: Int, message: String, data: T? = null): ApiResult<T> {
            val result = ApiResult<T>()
            result.code = code
            result.message = message
            result.data = data
            return result
        }
    }

    var code: Int = 0
    var message: String = ""
    var data: T? = null

    fun success(): Boolean {
        return code == 0
    }

    /**
     * Needs both code 0 and a non-null payload, so success(null) passes success() but fails here.
     */
    fun successAndHaveData(): Boolean {
        return success() && data != null
    }
}
