package com.ai.addxbase;

import subscriber.ActionSubscriber;

/**
 * An Rx subscriber of a request whose failures are reported as a code and a message.
 */
public abstract class RequestCallback<T> extends ActionSubscriber<T> {
    public abstract void onError(int code, String message);

    @Override
    public void doOnError(Throwable e) {
        onError(-1, e.getMessage());
    }
}
