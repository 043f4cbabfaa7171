/*
 * Long-pressing the login screen opens the debug login through LoginActivity.startDebugLogin, and
 * returning true consumes the long press.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

public final class LoginLongClickListener implements View.OnLongClickListener {
    public final LoginActivity activity;

    public LoginLongClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        LoginActivity activity = this.activity;
        LoginActivity.startDebugLogin(activity);
        return true;
    }
}
