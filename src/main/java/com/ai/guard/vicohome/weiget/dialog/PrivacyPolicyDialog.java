/*
 * Consent dialog with a non-full layout that cannot be cancelled, so the user must press a button.
 * Declining exits the app. Agreeing stores PRIVACY_POLICY_AGREE as true, dismisses the dialog,
 * runs AppInstaller.initBugSnag and then calls the optional listener. The two link texts open the
 * terms of use or the privacy policy in a WebViewActivity with a localized title. initListener
 * uses the views that initView looks up, so it relies on initView having run first.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.PreferenceStore;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;

public final class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    private TextView privacyPolicyText;
    private TextView userAgreementText;
    private TextView leftText;
    private TextView rightText;

    private PrivacyAgreeListener listener;

    /**
     * This constructor leaves listener null, so agreeing only stores the flag, dismisses and
     * initialises.
     */
    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyPolicyDialog(@NonNull Context context, PrivacyAgreeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pivacy_policy;
    }

    @Override
    public void initListener() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setCancelable(false);
        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);

        TextView titleText = findViewById(R.id.title);
        // The title resource is formatted with a fixed app name as its single argument.
        titleText.setText(getContext().getString(R.string.vicoo_policy, "Acme Cam"));
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_left) {
            AppUtils.exitApp();
        } else if (view.getId() == R.id.tv_right) {
            // Written through the application context, so the flag does not depend on this
            // dialog's context.
            PreferenceStore.getInstance(MyApp.getInstance().getApplicationContext()).put("PRIVACY_POLICY_AGREE", true);
            dismiss();
            // Runs only after consent has been stored and the dialog dismissed.
            AppInstaller.initBugSnag(AppContextHolder.getInstance().getmContext());
            // Needed because the themed constructor sets no listener.
            if (listener != null) {
                listener.OnAgreeClick();
            }
        } else if (view.getId() == R.id.tv_user_agreement) {
            String agreementTitle = getContext().getString(R.string.user_agreement);
            WebViewActivity.start(getContext(), AppUrlManager.getInstance().getTermsOfUse(), agreementTitle);
        } else if (view.getId() == R.id.tv_privacy_policy) {
            String agreementTitle = getContext().getString(R.string.privacy_policy);
            WebViewActivity.start(getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), agreementTitle);
        }
    }

    public interface PrivacyAgreeListener {
        void OnAgreeClick();
    }

}
