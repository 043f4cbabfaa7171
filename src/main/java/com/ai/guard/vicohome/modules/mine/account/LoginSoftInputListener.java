/*
 * Hides LoginActivity's bottom layout while the soft keyboard is shown and shows it again when the
 * keyboard closes.
 */
package com.ai.guard.vicohome.modules.mine.account;

import com.belvovia.common.utils.KeyboardUtils;

final class LoginSoftInputListener implements KeyboardUtils.OnSoftInputChangedListener {
    final LoginActivity activity;

    LoginSoftInputListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override // com.belvovia.common.utils.KeyboardUtils.OnSoftInputChangedListener
    public void onSoftInputChanged(int i) {
        LoginActivity loginActivity = this.activity;
        // A positive value is taken as keyboard open, 0 or below as closed; 8 is View.GONE and 0
        // is View.VISIBLE.
        if (i > 0) {
            loginActivity.bottomLayout.setVisibility(8);
        } else {
            loginActivity.bottomLayout.setVisibility(0);
        }
    }
}
