package com.a4x.a4xvideoanalysis.network

/**
 * A failed bird request: the server answered with a non-zero result, or the call itself failed (cause).
 */
class RequestException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    constructor(cause: Throwable?) : this(cause?.message, cause)
}
