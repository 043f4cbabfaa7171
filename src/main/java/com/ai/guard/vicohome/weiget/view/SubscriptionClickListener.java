package com.ai.guard.vicohome.weiget.view;

import android.view.View;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionFailedView view;

    public SubscriptionClickListener(SubscriptionFailedView subscriptionFailedView, int action) {
        this.action = action;
        this.view = subscriptionFailedView;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 fires the close handler; any other value, such as 1, fires the payment-method
        // handler.
        switch (this.action) {
            case 0:
                SubscriptionFailedView.fireCloseClick(this.view);
                return;
            default:
                SubscriptionFailedView.firePaymentMethodClick(this.view);
                return;
        }
    }
}
