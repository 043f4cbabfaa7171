/*
 * Reports a share operation's outcome as success or error, each with a code.
 */
package com.ai.devicesharecore;

public interface ShareResultCallback {
    void onSuccess(int code, long data, String msg);

    void onError(int code, String data);
}
