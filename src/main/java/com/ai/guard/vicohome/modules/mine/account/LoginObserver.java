/*
 * Forwards LiveData values to LoginActivity handlers, the handler and cast type chosen by the code
 * given at construction: 0 and the default take AccountResultData, 1 takes NodeUrlResultData, and
 * 3 a Pair. Code 2 is handled inline here instead of being delegated.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;

public final class LoginObserver implements Observer {
    public final int type;
    public final LoginActivity activity;

    public LoginObserver(LoginActivity loginActivity, int type) {
        this.type = type;
        this.activity = loginActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.type) {
            case 0:
                LoginActivity.handleLoginResult(activity, (AccountResultData) value);
                return;
            case 1:
                LoginActivity.handleLoginState(activity, (NodeUrlResultData) value);
                return;
            case 2:
                AccountResultData accountResultData = (AccountResultData) value;
                // On SUCCESS the verification-code screen opens with 6 and the trimmed account;
                // any other state toasts the display message only when it is non-null and
                // non-empty, so a missing message shows nothing.
                if (accountResultData.getState() == AccountViewModel.State.SUCCESS) {
                    VerificationCodeActivity.toVerificationCodeActivity(activity, 6, activity.getAccountTrim());
                } else if (!TextUtils.isEmpty(accountResultData.getDisplayMsg())) {
                    ToastUtils.showIconShort(accountResultData.getDisplayMsg());
                }
                return;
            case 3:
                LoginActivity.handleCountryChange(activity, (Pair) value);
                return;
            default:
                LoginActivity.handleCodeResult(activity, (AccountResultData) value);
                return;
        }
    }
}
