/*
 * On click, runs ChangePasswordActivity's form validation and starts the password-change
 * submission only when validation returns true, so an invalid form sends no request from this
 * listener.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

final class ChangePasswordSubmitListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordSubmitListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangePasswordActivity changePasswordActivity = this.activity;
        if (ChangePasswordActivity.validateForm(changePasswordActivity)) {
            ChangePasswordActivity.submitPasswordChange(changePasswordActivity);
        }
    }
}
