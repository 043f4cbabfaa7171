/*
 * Collects and confirms a new password, then either continues sign-up or resets a forgotten
 * password, depending on the verify type passed in the intent. initData reads the account, verify
 * type and verification code from the intent and sets up titles and tracking. onPrepare enables
 * the continue button only while both fields hold text. onClick checks the network, the password
 * rule and that both entries match. Sign-up then opens the nickname screen, while reset sends the
 * encrypted password with the code to the server. An event-bus subscription closes the screen once
 * registration completes.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.a4x.tracker_core.PageTrackNode;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.PhoneUtils;
import com.ai.addx.model.request.ResetPasswordEntry;
import com.ai.addxbase.BaseCoreSwap;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.helper.security.AccountSecurityHelper;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;
import com.blankj.rxbus.RxBus;

import app.ui.password.ContinueButtonStyler;

import java.util.regex.Pattern;

import kotlin.Pair;

public class PwdSettingActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Fallback verify type when the intent has no extra; 0 is not 1, so the screen then runs as a
     * password reset.
     */
    public static final int DEFAULT_VALUE = 0;
    String account;
    private CommonEditText passwordInput;
    private CommonEditText confirmPasswordInput;
    private boolean isRegisterFlow;
    private TextView continueButton;
    /**
     * Built from verifyType in initData and used for page-view and continue-click tracking; it
     * must be set before onClick can track.
     */
    private SettingConfigs.PageConfig pageConfig;
    private int verifyType;
    private String verificationCode;

    private boolean isKiwibit = AppFuntionHelper.isKIWIBIT();

    /**
     * Sends a click event only when the page config gives a non-empty button id, passing errorCode
     * as the "code" value; sign-up calls it with 0.
     */
    final void trackContinueClick(@Nullable Integer errorCode) {
        String button_id = pageConfig.getContinueButtonTrackId();
        if (!button_id.isEmpty()) {
            GlobalSwap.INSTANCE.clkTrack(continueButton, new Pair<>("spmD", button_id), new Pair<>("code", errorCode));
        }
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_password_setting;
    }

    @Override
    protected final void setupStatusBar(@Nullable Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
    }

    @Override
    protected final boolean isTranslucentStatusPage() {
        // Kiwibit builds keep the normal status bar, and every other build draws a translucent,
        // full-screen page.
        return !isKiwibit;
    }

    @Override
    protected final boolean isFullScreen() {
        return !isKiwibit;
    }

    @Override
    protected final void initData() {
        String spmb;
        isRegisterFlow = getIntent().getBooleanExtra("EXTRA_IS_FLOW_REGISTER", true);
        // The feedback page name uses the intent's register flag, read before verifyType replaces
        // isRegisterFlow below, so the two can differ.
        String page = isRegisterFlow ? "register_input_password" : "forget_password_reset_password";
        FeedbackUI.getInstance().attachContactUsService((ViewGroup) findViewById(R.id.feedback_attach_root), page);
        account = getIntent().getStringExtra("EXTRA_ACCOUNT");
        verifyType = getIntent().getIntExtra("EXTRA_VERIFY_TYPE", DEFAULT_VALUE);
        // verify type 1 means the registration flow
        isRegisterFlow = verifyType == 1;

        verificationCode = getIntent().getStringExtra("EXTRA_VERIFICATION_CODE");
        continueButton = findViewById(R.id.tv_continue);

        pageConfig = SettingConfigs.PageConfig.Companion.create(verifyType);
        TextView title = findViewById(R.id.tv_password_setting_title);
        if(isKiwibit) {
            title.setText(isRegisterFlow ? R.string.create_your_account : R.string.b_create_new_password);
        } else {
            title.setText(isRegisterFlow ? R.string.create_your_account : R.string.create_new_password);
        }


        passwordInput = findViewById(R.id.text_input_edit_text_password);
        confirmPasswordInput = findViewById(R.id.text_input_edit_text_password_confirm);
        // Sign-up sends two base events for the same page: one without an action area, then one
        // with "set_pwd_action_area".
        if (isRegisterFlow) {
            TrackingHelper.INSTANCE.trackBase(false, "sign_up_set_pwd", null, null, null);
        }
        if (isRegisterFlow) {
            TrackingHelper.INSTANCE.trackBase(false, "sign_up_set_pwd", "set_pwd_action_area", null, null);
        }

        spmb = pageConfig.getPageName();
        String spmc = pageConfig.getActionArea();
        // An empty page name from the config skips both the page-view event and the page track
        // node.
        if (!spmb.isEmpty()) {
            GlobalSwap.INSTANCE.pvTrack(this, new Pair<>("spmB", spmb));
            Tracker.setPageTrackNode(this, new PageTrackNode(spmb, spmc, 1));
        }
    }

    @Override
    protected final void onPrepare() {
        continueButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks the field just edited plus the other field, so the button is
                // enabled only while both are non-empty. For example, "abc" with an empty confirm
                // field stays disabled. Restyling follows so the button's look matches its new
                // enabled state.
                continueButton.setEnabled(!(TextUtils.isEmpty(s) || TextUtils.isEmpty(confirmPasswordInput.getText())));

                ContinueButtonStyler.instance.setContinueBtn(continueButton);
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                continueButton.setEnabled(!(TextUtils.isEmpty(s) || TextUtils.isEmpty(passwordInput.getText())));
                ContinueButtonStyler.instance.setContinueBtn(continueButton);
            }
        });
    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_continue) {
            KeyboardUtils.hideSoftInput(this);
            // Without a network, only a toast is shown and no validation or request happens.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showIconShort(R.string.phone_no_net);
            } else {

                // at least 8 characters with one lower-case and one upper-case letter
                String p = "^(?=.*[a-z])(?=.*[A-Z]).{8,}$";
                // For example, "Password1" passes (nine characters, lower-case and upper-case
                // present), while "password1" fails for lack of an upper-case letter.
                boolean matches = Pattern.matches(p, passwordInput.getText());
                // On Kiwibit the rule message also appears under the field; every build shows the
                // toast and stops here.
                if(!matches) {
                    if (isKiwibit) {
                        passwordInput.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.check_requirements).config());
                    }
                    ToastUtils.showIconShort(R.string.check_requirements);
                    return;
                }
                // Runs only after the rule check, so a mismatch error is shown only for a password
                // that already meets the rule.
                if (!TextUtils.equals(passwordInput.getText(), confirmPasswordInput.getText())) {
                    if (isKiwibit) {
                        confirmPasswordInput.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.b_error_two_passwork_match).config());
                    }
                    ToastUtils.showIconShort(isKiwibit ? R.string.b_error_two_passwork_match : R.string.error_two_passwork_match);
                    return ;
                }

                if (isRegisterFlow) {
                    // The confirm field's text is passed on, which equals the password field after
                    // the check above. The password goes on unencrypted here, while the reset
                    // branch encrypts it.
                    RegisterSetNickNameActivity.Companion.toRegisterSetNickNameActivity(this, 1,
                            account,
                            confirmPasswordInput.getText().toString(),
                            verificationCode);
                    // Records the continue click as a click event (first argument true) in the
                    // same area tracked in initData.
                    if (isRegisterFlow) {
                        TrackingHelper.INSTANCE.trackBase(true, "sign_up_set_pwd", "set_pwd_action_area", "set_pwd_continue_btn", null);
                    }
                    trackContinueClick(0);
                } else {
                    ResetPasswordEntry entry = new ResetPasswordEntry();
                    // The account goes into the phone field when it passes the phone-number check,
                    // otherwise it is sent as the email.
                    if (PhoneUtils.checkPhoneNumber(account)) {
                        entry.phone = account;
                    } else {
                        entry.setEmail(account);
                    }
                    entry.setCode(verificationCode);
                    // The password is encrypted before sending, and auth version 1 is set on the
                    // same request.
                    entry.setPassword(AccountSecurityHelper.encryptPasswordForRequest(passwordInput.getText().toString()));
                    entry.setAuthVersion(1);

                    // The server's reply is handled by ResetPasswordSubscriber, which receives
                    // this activity and its context.
                    ApiClient.getInstance().resetPassword(entry, new ResetPasswordSubscriber(this, getContext()));
                }
            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any "REGISTER_COMPLETED" event closes this screen, so it does not remain in the back
        // stack after sign-up finishes on a later screen.
        RxBus.getDefault().subscribe(this, "REGISTER_COMPLETED", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                finish();
            }
        });
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixSoftInputLeaks(this);
        // Removes the subscription made in onCreate, so a later event cannot reach this destroyed
        // activity.
        RxBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public String getToolBarTitle() {
        // Returns null, so no toolbar title text is given; the page title is set on its own
        // TextView in initData.
        return null;
    }
}
