/*
 * Holds a result as Success with data, Loading, or Error with an optional exception. The
 * onSuccess, onError and onLoading helpers run their action only for the matching case and return
 * the same instance, so they can be chained.
 */
package com.ai.addxbase.mvvm

sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    class Loading<out T> : Resource<T>()
    data class Error<out T>(val error: Exception?) : Resource<T>()

    /**
     * Loading and Error both give null, as does a Success holding null.
     */
    fun getOrNull(): T? = if (this is Success<T>) data else null

    inline fun onSuccess(action: (T) -> Unit) = apply {
        if (this is Success<T>) action(data)
    }

    inline fun onError(action: (Throwable?) -> Unit) = apply {
        if (this is Error) action(error)
    }

    inline fun onLoading(action: () -> Unit) = apply {
        if (this is Loading) action()
    }

    companion object {
        fun <T> success(data: T): Success<T> = Success(data)
        fun <T> loading(): Loading<T> = Loading()
        fun <T> error(exception: Exception?): Error<T> = Error(exception)
    }
}
