/*
 * Dispatches one view click to an account-screen action picked by the type code given at
 * construction; the target is cast to whatever that case expects, so a code paired with the wrong
 * object fails with ClassCastException only when clicked.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

import com.ai.addxbase.view.NotificationDialog;

public final class AccountActionClickListener implements View.OnClickListener {
    public final  int type;
    public final Object target;

    public AccountActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BindAccountActivity.submitAccount((BindAccountActivity) this.target);
                return;
            case 1:
                DeleteAccountPwdActivity.onContinueClicked((DeleteAccountPwdActivity) this.target);
                return;
            case 2:
                ForgotPwdActivity.openSelectRegion((ForgotPwdActivity) this.target);
                return;
            case 3:
                ((NotificationDialog) this.target).dismiss();
                return;
            // Every code other than 0 to 3, including negatives, lands here.
            default:
                VerificationPwdActivity.submitPassword((VerificationPwdActivity) this.target);
                return;
        }
    }
}
