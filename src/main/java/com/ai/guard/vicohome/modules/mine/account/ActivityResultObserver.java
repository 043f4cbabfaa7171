/*
 * Routes LiveData results from the account screens to handlers on the owning activity. One
 * observer class serves several screens, and a fixed index tells them apart. Each index casts both
 * the value and the activity to the types its handler expects, so pairing the wrong activity or
 * value type with an index throws a ClassCastException.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog;

public final class ActivityResultObserver implements Observer {
    public final int index;
    public final BaseActivity activitySource;

    public ActivityResultObserver(int index, BaseActivity activity) {
        this.index = index;
        this.activitySource = activity;
    }

    @Override
    public final void onChanged(Object value) {
        BaseActivity baseActivity = this.activitySource;
        // Indexes 0 to 2, and any index other than 0 to 3, forward an AccountResultData to the
        // matching activity. Index 3 instead carries a pair of request state and latest-app
        // response, and is handled inline.
        switch (this.index) {
            case 0:
                BindAccountActivity.onBindResult((BindAccountActivity) baseActivity, (AccountResultData) value);
                return;
            case 1:
                ChangePasswordActivity.handleForgotResult((ChangePasswordActivity) baseActivity, (AccountResultData) value);
                return;
            case 2:
                DeleteAccountPwdActivity.onPasswordResult((DeleteAccountPwdActivity) baseActivity, (AccountResultData) value);
                return;
            case 3:
                Pair pair = (Pair) value;
                int i = LoginAndRegisterActivity.STATE_DEFAULT;
                LoginAndRegisterActivity loginAndRegisterActivity = (LoginAndRegisterActivity) baseActivity;
                loginAndRegisterActivity.getClass();
                RxViewModel.State state = (RxViewModel.State) pair.first;
                GetLastAppResponse getLastAppResponse = (GetLastAppResponse) pair.second;
                // Only a SUCCESS state is inspected. Any other state ignores the response, so a
                // failed check shows nothing.
                if (state == RxViewModel.State.SUCCESS) {
                    GetLastAppResponse.DataBean data = getLastAppResponse.getData();
                    // Offer the update only when the server has a newer build than the installed one
                    if (data != null && AppUtils.getAppVersionCode() < data.getApkId()) {
                        // For example, an installed version code of 120 and a server apk id of 125
                        // show the dialog, while equal values do not.
                        AppUpdateDialog.showAppUpdateDialog(loginAndRegisterActivity, data, new AppConfigCancelListener());
                    }
                }
                return;
            default:
                VerificationPwdActivity.handleResult((VerificationPwdActivity) baseActivity, (AccountResultData) value);
                return;
        }
    }
}
