/*
 * Reports a RecordList result or an error message for a numbered request.
 */
package com.a4x.player;

public interface ApiSubscriber {
    void onComplete(int sequence, RecordList value);

    void onError(int sequence, String message);
}
