/*
 * Keeps the login button enabled only while the account is valid and both the edited field and the
 * password field hold text. The button is re-styled after each edit.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.ui.password.ContinueButtonStyler;

final class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the password field directly instead of through the edited text, so the check holds
        // whichever field this watcher is attached to. The other two callbacks are left empty.
        activity.loginButton.setEnabled(
                activity.isAccountValid() &&
                        !TextUtils.isEmpty(editable) &&
                        !TextUtils.isEmpty(activity.passwordInput.getText())
        );
        // Styling runs after setEnabled, so it sees the new enabled state.
        ContinueButtonStyler.instance.setContinueBtn(activity.loginButton);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
