/*
 * Reports an outcome: an error code and message, or a success id and message id.
 */
package com.a4x.player;

public interface ResultCallback {
    void onError(int errorCode, String errorMessage);

    void onSuccess(int id, String messageId);
}
