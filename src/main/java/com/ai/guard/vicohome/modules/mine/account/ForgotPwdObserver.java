/*
 * Forwards a LiveData value to ForgotPwdActivity, choosing both the handler and the cast type by
 * the code given at construction: 0 expects AccountResultData, 1 an android Pair, and any other
 * code NodeUrlResultData. A code paired with LiveData of another type fails with
 * ClassCastException on the first emission.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.util.Pair;

import androidx.lifecycle.Observer;

public final class ForgotPwdObserver implements Observer {
    public final int type;
    public final ForgotPwdActivity activity;

    public ForgotPwdObserver(ForgotPwdActivity forgotPwdActivity, int type) {
        this.type = type;
        this.activity = forgotPwdActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                ForgotPwdActivity.onVerifyCodeResult(this.activity, (AccountResultData) value);
                return;
            case 1:
                ForgotPwdActivity.onCountryChanged(this.activity, (Pair) value);
                return;
            default:
                ForgotPwdActivity.onQueryNodeHostResult(this.activity, (NodeUrlResultData) value);
                return;
        }
    }
}
