/*
 * Routes a tap to one of four static PaymentFreeFragment handlers, chosen by mode at construction:
 * 0 retry, 1 thanks, 2 China pay, any other value privacy policy.
 */
package com.a4x.payment.fragment;

import android.view.View;

public final class PaymentFreeClickListener implements View.OnClickListener {

    public final int mode;
    public final PaymentFreeFragment fragment;

    public PaymentFreeClickListener(PaymentFreeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                PaymentFreeFragment.onRetryClick(fragment);
                break;
            case 1:
                PaymentFreeFragment.onThanksClick(fragment);
                break;
            case 2:
                PaymentFreeFragment.onChinaPayClick(fragment);
                break;
            // Unknown modes, negative ones included, open the privacy policy handler instead of
            // doing nothing.
            default:
                PaymentFreeFragment.onPrivacyPolicyClick(fragment);
                break;
        }
    }
}
