/*
 * Generic result callback: success gets the typed value, fail an error code and message.
 */
package com.ai.addxbase;

public interface SuccessFailCallback<T> {
    void fail(int code, String msg);

    void success(T t);
}
