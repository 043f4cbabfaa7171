/*
 * Forwards LiveData values to one of four VerificationCodeActivity handlers, selected by the kind
 * code fixed at construction; every case casts the value to AccountResultData, so each observed
 * LiveData must emit that type. Codes 0, 1 and 2 map to the account, check-code and verify
 * handlers, and any other code, including negatives, goes to the code-error handler.
 */
package com.ai.guard.vicohome.modules.mine.account;

import androidx.lifecycle.Observer;

public final class VerificationCodeObserver implements Observer {
    public final  int kind;
    public final VerificationCodeActivity activity;

    public VerificationCodeObserver(VerificationCodeActivity verificationCodeActivity, int kind) {
        this.kind = kind;
        this.activity = verificationCodeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                VerificationCodeActivity.handleAccountResult(this.activity, (AccountResultData) value);
                return;
            case 1:
                VerificationCodeActivity.handleCheckCodeResult(this.activity, (AccountResultData) value);
                return;
            case 2:
                VerificationCodeActivity.handleVerifyResult(this.activity, (AccountResultData) value);
                return;
            default:
                VerificationCodeActivity.handleCodeErrorState(this.activity, (AccountResultData) value);
                return;
        }
    }
}
