/*
 * Adapts the HTTP reply for security mode settings to a plain Rx subscriber, treating a result of
 * zero as success and anything else as an error.
 */
package com.a4x.paymentcore.feature;

import com.ai.addxnet.HttpSubscriber;

import rx.Observer;
import rx.Subscriber;

public final class SecurityModeSettingsSubscriber extends HttpSubscriber<ModeSettingsResponse> {
    final Subscriber<? super ModeSettingsResponse> downstream;

    SecurityModeSettingsSubscriber(Subscriber<? super ModeSettingsResponse> subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public void onError(Throwable throwable) {
        // Ensures downstream never receives a null throwable.
        if (throwable == null) {
            throwable = new Exception("Unknown error");
        }
        this.downstream.onError(throwable);
    }

    @Override
    public void doOnNext(ModeSettingsResponse modeSettingsResponse) {
        Observer observer = this.downstream;
        // A null reply or a nonzero result fails the stream. For example, result 3 gives "Request
        // failed: 3" and a null reply gives "Request failed: null".
        if (modeSettingsResponse == null || modeSettingsResponse.getResult() != 0) {
            observer.onError(new Exception("Request failed: " + (modeSettingsResponse != null ? Integer.valueOf(modeSettingsResponse.getResult()) : null)));
        } else {
            observer.onNext(modeSettingsResponse);
            observer.onCompleted();
        }
    }
}
