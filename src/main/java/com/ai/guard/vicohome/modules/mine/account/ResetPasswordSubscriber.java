/*
 * Completes a password reset once the server replies. It records the result for tracking and
 * reports a failure with a parsed error toast. On success it clears the stored password, remembers
 * the account and moves to either the login screen or the home screen.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Context;
import android.content.Intent;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.helper.security.AccountSecurityHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ContextHttpSubscriber;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.utils.ErrorMessageParser;

final class ResetPasswordSubscriber extends ContextHttpSubscriber<BaseResponse> {
    final PwdSettingActivity activity;

    ResetPasswordSubscriber(PwdSettingActivity activity, Context context) {
        super(context, false);
        this.activity = activity;
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        Integer result = baseResponse.getResult();
        // Tracking runs before the result check, so failures and successes are both recorded.
        activity.trackContinueClick(result);
        if (baseResponse.getResult() < 0) {
            ToastUtils.showIconShort(ErrorMessageParser.INSTANCE.parse(baseResponse.getResult()));
            return;
        }
        ToastUtils.showIconShort(R.string.reset_password_success);
        // Clears the saved password and stores the account before either navigation branch, so
        // both target screens start from the same stored state.
        AccountSecurityHelper.clearSavedPassword(activity);
        NodePreferences.getInstance(activity).setAccount(activity.account);
        // A logged-out user goes to LoginAndRegisterActivity with the account pre-set and extra
        // intent flags. A logged-in user goes to HomeActivity with the same extra but without
        // those flags.
        if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("EXTRA_ACCOUNT", activity.account);
            intent.addFlags(268468224);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("EXTRA_ACCOUNT", activity.account);
        activity.startActivity(intent);
    }
}
