package com.ai.addxbase;

/**
 * Result of an asynchronous request: onSuccess with the result code, message and data, or onError
 * with an error code and message.
 */
public interface ResponseCallback<T> {
    void onSuccess(int code, String msg, T data);

    void onError(int code, String msg);
}
