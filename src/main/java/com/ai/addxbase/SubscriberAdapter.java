package com.ai.addxbase;

/**
 * The Rx subscriber shapes of the cores: both hand values to doOnNext and errors to doOnError (see
 * subscriber.ActionSubscriber).
 */
public final class SubscriberAdapter {
    private SubscriberAdapter() {
    }

    public abstract static class ActionSubscriber<T> extends subscriber.ActionSubscriber<T> {
    }

    /**
     * For requests whose caller handles both the value and the error.
     */
    public abstract static class OnNextErrorCallback<T> extends subscriber.ActionSubscriber<T> {
        @Override
        public abstract void doOnError(Throwable e);
    }
}
