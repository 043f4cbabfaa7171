/*
 * Subscriber for the splash screen's startup action; it ignores the emitted value and moves the
 * splash activity on.
 */
package com.ai.guard.vicohome;

import subscriber.ActionSubscriber;

final class SplashSubscriber extends ActionSubscriber<Object> {
    final SplashActivity activity;

    SplashSubscriber(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void doOnNext(Object ignoredResult) {
        SplashActivity.navigateNext(this.activity);
    }

    @Override
    public void doOnError(Throwable throwable) {
        // The error is printed and navigation then proceeds, so a failed action still advances the
        // splash screen.
        throwable.printStackTrace();
        SplashActivity.navigateNext(this.activity);
    }
}
