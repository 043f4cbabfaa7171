package com.ai.addxbase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.Subscription;

/**
 * Cancel actions built around an Rx subscription, chosen by the selector.
 */
public final class ProviderSwitches {
    private ProviderSwitches() {
    }

    public static final class SubscriptionSwitch implements Function0<Unit> {
        public final Subscription subscription;
        public final int selector;

        public SubscriptionSwitch(Subscription subscription, int selector) {
            this.subscription = subscription;
            this.selector = selector;
        }

        /**
         * Selector 2 unsubscribes (cancels the request); any other selector leaves it running.
         */
        @Override
        public Unit invoke() {
            if (selector == 2 && subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            return Unit.INSTANCE;
        }
    }
}
