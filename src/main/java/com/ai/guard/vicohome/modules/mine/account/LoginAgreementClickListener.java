/*
 * Handles clicks on LoginActivity's legal links and region picker, keyed by the type code from
 * construction. Codes 0 and 2 both open the terms-of-use URL in WebViewActivity, and 1 and 3 the
 * privacy-policy URL; each pair differs only in the title string resource shown. Any other code
 * opens region selection.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.guard.vicohome.R;

public final class LoginAgreementClickListener implements View.OnClickListener {
    public final int type;
    public final LoginActivity activity;

    public LoginAgreementClickListener(LoginActivity loginActivity, int type) {
        this.type = type;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // URLs are read from AppUrlManager at click time, not captured when the listener
                // is built.
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getTermsOfUse(), activity.getString(R.string.b_user_agreement));
                return;
            case 1:
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), activity.getString(R.string.b_privacy_policy));
                return;
            case 2:
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getTermsOfUse(), activity.getString(R.string.user_agreement));
                return;
            case 3:
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), activity.getString(R.string.privacy_policy));
                return;
            default:
                LoginActivity.openRegionSelect(activity);
                return;
        }
    }
}
