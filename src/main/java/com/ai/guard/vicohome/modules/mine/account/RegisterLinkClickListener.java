/*
 * Handles clicks on the agreement links of the register screen by opening the terms of use or the
 * privacy policy in a web view. The index given to the constructor picks both the page address and
 * the title string, so one class serves all four links.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.guard.vicohome.R;

public final class RegisterLinkClickListener implements View.OnClickListener {
    public final int index;
    public final RegisterActivity activity;

    public RegisterLinkClickListener(RegisterActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final RegisterActivity activity = this.activity;
        // Indexes 0 and 2 open the terms of use, and 1 and any other value open the privacy
        // policy; 0 and 1 use the b_ title strings, while 2 and the default use the plain ones.
        switch (index) {
            case 0: {
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getTermsOfUse(), activity.getString(R.string.b_user_agreement));
                break;
            }
            case 1: {
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), activity.getString(R.string.b_privacy_policy));
                break;
            }
            case 2: {
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getTermsOfUse(), activity.getString(R.string.user_agreement));
                break;
            }
            default: {
                WebViewActivity.start(activity.getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), activity.getString(R.string.privacy_policy));
                break;
            }
        }
    }
}
