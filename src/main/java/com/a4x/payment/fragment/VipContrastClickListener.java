/*
 * Calls one of three static VipContrastFragment handlers, chosen by mode at construction: 0
 * continue, 1 premium button, any other value retry.
 */
package com.a4x.payment.fragment;

import android.view.View;

public final class VipContrastClickListener implements View.OnClickListener {

    public final int mode;
    public final VipContrastFragment fragment;

    public VipContrastClickListener(VipContrastFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                VipContrastFragment.onContinueClick(fragment);
                break;
            case 1:
                VipContrastFragment.onPremiumButtonClick(fragment);
                break;
            // Any mode other than 0 or 1 is not rejected; it triggers a retry.
            default:
                VipContrastFragment.onRetryClick(fragment);
                break;
        }
    }
}
