/*
 * Runs the sign-in screen, which has an email-and-password mode and a phone-number mode;
 * emailLogin picks the mode and loginWayText switches it. A login click hides the keyboard, checks
 * the network and the account, then asks accountViewModel.queryNodeHost. handleLoginState carries
 * a successful node lookup on to startLogin or getLoginCode, and handleLoginResult acts on the
 * outcome of the login. A WRONG_CODE_NEEDED answer sets passwordCodeRequired, shows the code row
 * and starts a 120-second timer on getCodeText; handleCodeResult handles requests for a new code.
 * The view model's LiveData results reach this class through LoginObserver instances that
 * onPrepare registers, and onPrepare uses the views and accountViewModel that initData assigns.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.RegexUtils;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.AccountChangeHandler;
import com.ai.addxbase.ViewLongClickListener;
import com.ai.addxbase.helper.security.AccountSecurityHelper;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.LocalDrawableUtills;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.NodePreferences;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import app.settings.AppPreferences;
import app.ui.password.ContinueButtonStyler;
import com.base.resmodule.view.CommonEditText;
import com.blankj.rxbus.RxBus;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.Locale;

public class LoginActivity extends BaseToolBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewCallbackHost.ViewCallback {
    /**
     * Passed to ForgotPwdActivity as its mode value when the forgot-password link is clicked.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;
    LinearLayout loginHead;
    TextView loginButton;
    CommonEditText accountInput;
    CommonEditText passwordInput;
    private CommonEditText codeInput;
    private TextView forgotPasswordText;
    private TextView getCodeText;
    private MaterialCheckBox agreementCheckBox;
    private LinearLayout agreementLayout;
    private TextView loginWayText;
    // The bottom area that gives way to the soft keyboard (see LoginSoftInputListener).
    View bottomLayout;
    private MaterialCheckBox rememberPasswordCheck;
    private View rememberPasswordRoot;
    private View passwordErrorRoot;
    private AccountViewModel accountViewModel;
    /**
     * True means email-and-password mode, or email-or-phone in the China app; false means phone
     * number plus code. The tv_login_way click flips it, and handleCountryChange forces it back to
     * true outside the China app.
     */
    private boolean emailLogin = true;
    /**
     * Set on WRONG_CODE_NEEDED and cleared whenever the account text changes. While it is
     * set, an email-mode login also needs a non-empty codeInput.
     */
    private boolean passwordCodeRequired;
    /**
     * Counts down from 120 s in 1 s ticks and shows the time on getCodeText. It is started on
     * WRONG_CODE_NEEDED and on a successful code request, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built in initData and attached to passwordInput only in onPrepare.
     */
    private TextWatcher passwordWatcher;
    /**
     * Read once, when the activity is constructed. It switches the agreement strings, the toolbar
     * text styling, the inline error display and the status-bar flags.
     */
    private boolean partnerApp = AppFuntionHelper.isKIWIBIT();

    /**
     * The extra is only a hint: updateLoginViews shows it only if it passes the email check, and
     * then replaces it with locally saved credentials or the last successful account if either
     * exists.
     */
    public static void toLoginActivity(Context context, @Nullable String account) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_ACCOUNT", account);
        context.startActivity(intent);
    }

    /**
     * Starts LoginAndRegisterActivity rather than this class, and uses the same EXTRA_ACCOUNT key.
     */
    public static void toLoginActivityWithEmail(Context context, String email) {
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.putExtra("EXTRA_ACCOUNT", email);
        context.startActivity(intent);
    }



    @Override
    protected final void setupStatusBar(@Nullable Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_login;
    }

    @Override
    protected final void initData() {
        // The contact-us view is attached into feedback_attach_root, which is the same view that
        // is later stored as bottomLayout.
        FeedbackUI.getInstance().attachContactUsService((ViewGroup) findViewById(R.id.feedback_attach_root), "sign_in");


        TrackingHelper trackingHelper = TrackingHelper.instance;
        trackingHelper.trackBase(false, "sign_in_page", null, null, null);
        trackingHelper.trackBase(false, "sign_in_page", "sign_in_action_area", null, null);
        // The right side of the toolbar shows a default flag until showRegionName replaces it with
        // the region name.
        getMyToolBar().setRightShowDrawable(true);
        getMyToolBar().setRightDrawable(R.mipmap.flag_unkonw);
        accountViewModel = ViewModelUtils.get(AccountViewModel.class, this);
        loginHead = (LinearLayout) findViewById(R.id.login_head);
        TextView title = (TextView) findViewById(R.id.title_login);
        title.setText(this.getString(partnerApp?R.string.b_log_in_tips:R.string.log_in_tips, AppUtils.getAppName()));

        loginButton = (TextView) findViewById(R.id.tv_login_btn);
        agreementCheckBox = (MaterialCheckBox) findViewById(R.id.cb_agreement);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);

        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        // Each link in the agreement text gets a LoginAgreementClickListener with its own integer.
        // The partner app uses 0 and 1, the other branch uses 2 and 3, and the toolbar uses 4 in
        // onPrepare.
        if(partnerApp){

            String userAgreement = getString(R.string.b_user_agreement);
            String privacyPolicy = getString(R.string.b_privacy_policy);
            // The link words are joined into one sentence, and adapterSpanString then locates each
            // link word inside that sentence to style it and make it clickable.
            String agreementString 
                    = getString(R.string.understanc_agree) + " " + userAgreement + " " + getString(R.string.and) + " " + privacyPolicy;
            SpannableString signUpSpannableString = new SpannableString(agreementString);
            SpanUtils.adapterSpanString(signUpSpannableString, agreementString, userAgreement, getResources().getColor(R.color.black), true, new LoginAgreementClickListener(this, 0));

            SpanUtils.adapterSpanString(signUpSpannableString, agreementString, privacyPolicy, getResources().getColor(R.color.black), true, new LoginAgreementClickListener(this, 1));
            
            tvAgreement.setText(signUpSpannableString);

        }else{
            String userAgreement = getString(R.string.user_agreement);
            String privacyPolicy = getString(R.string.privacy_policy);
            String agreementString
                    = getString(R.string.understanc_agree) + " " + userAgreement + " " + getString(R.string.and) + " " + privacyPolicy;
            SpannableString signUpSpannableString = new SpannableString(agreementString);
            SpanUtils.adapterSpanString(signUpSpannableString, agreementString, userAgreement, getResources().getColor(R.color.black), true, new LoginAgreementClickListener(this, 2));

            SpanUtils.adapterSpanString(signUpSpannableString, agreementString, privacyPolicy, getResources().getColor(R.color.black), true, new LoginAgreementClickListener(this, 3));

            tvAgreement.setText(signUpSpannableString);
        }


        getCodeText = (TextView) findViewById(R.id.get_password_error_code);
        getCodeText.setOnClickListener(this);
        loginWayText = (TextView) findViewById(R.id.tv_login_way);
        loginWayText.setOnClickListener(this);

        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        rememberPasswordRoot = findViewById(R.id.remember_password_root);
        rememberPasswordCheck = findViewById(R.id.remember_password_check);
        passwordErrorRoot = findViewById(R.id.password_error_root);
        accountInput = (CommonEditText) findViewById(R.id.text_login_account);
        bottomLayout = findViewById(R.id.feedback_attach_root);
        passwordInput = (CommonEditText) findViewById(R.id.text_login_password);
        codeInput = (CommonEditText) findViewById(R.id.error_input_code_text);
        // The delete icon is hidden on the code field.
        codeInput.setDeleteIconVisiable(false);
        String account = getIntent().getStringExtra("EXTRA_ACCOUNT");
        // This is the only call with autoLogin true. It clears both inputs, then fills the account
        // from the extra, saved credentials or the last successful account.
        updateLoginViews(account, true);

        // The total is 120 * 1000 = 120000 ms with a tick every 1000 ms. onTick uses integer
        // division, so 119400 ms left shows as 119.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(getString(R.string.resend_after_tip, (millisUntilFinished / 1000)));
                getCodeText.setTextColor(getResources().getColor(R.color.b2b2b2));
            }

            @Override
            public void onFinish() {
                // getCodeText is disabled when a code is requested or on WRONG_CODE_NEEDED; it
                // only becomes clickable again here, or on a failed request in handleCodeResult.
                getCodeText.setEnabled(true);
                getCodeText.setTextColor(getResources().getColor(R.color.theme_color));

                getCodeText.setText(R.string.resent_verification_code);
            }
        };

        passwordWatcher = new LoginTextWatcher(this);

    }


    /**
     * Trimmed, and used for validation and for every view-model call. getPassword is not trimmed,
     * so spaces in a password are kept.
     */
    public String getAccountTrim() {
        return accountInput.getText().trim();
    }

    public String getPassword() {
        return passwordInput.getText();
    }

    @Override
    protected final boolean isTranslucentStatusPage() {
        return !partnerApp;
    }

    @Override
    protected final boolean isFullScreen() {
        return !partnerApp;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    protected final void onPrepare() {
        // Right toolbar click and long click; this is the area that shows the flag and then the
        // region name.
        getMyToolBar().setOnRightClickListener(new LoginAgreementClickListener(this, 4));
        getMyToolBar().setOnRightLongClickListener(new ViewLongClickListener(1));
        agreementCheckBox.setOnCheckedChangeListener(this);
        loginButton.setOnClickListener(this);

        forgotPasswordText.setOnClickListener(this);
        // Debug builds: each long press fills in the next test account
        forgotPasswordText.setOnLongClickListener(new View.OnLongClickListener() {
            ArrayList<Pair<String, String>> arrayList = new ArrayList<>();
            int clickIndex;

            @SuppressLint("SetTextI18n")
            @Override
            public boolean onLongClick(View v) {
                if (AppUtils.isAppDebug()) {
                    if (arrayList.isEmpty()) {
                        arrayList.add(Pair.create("tester@mail-one.example", "PLACEHOLDER_PASSWORD_1"));
                        arrayList.add(Pair.create("tester@mail-two.example", "PLACEHOLDER_PASSWORD_1"));
                        arrayList.add(Pair.create("tester_02@mail-three.example", "PLACEHOLDER_PASSWORD_2"));
                        arrayList.add(Pair.create("tester04@mail-four.example", "PLACEHOLDER_PASSWORD_1"));
                    }
                    // The list is filled on the first debug long press. clickIndex++ modulo the
                    // four entries cycles 0, 1, 2, 3, 0, and so on, so each press fills the next
                    // pair.
                    Pair<String, String> pair = arrayList.get(clickIndex++ % arrayList.size());
                    accountInput.setText(pair.first);
                    passwordInput.setText(pair.second);
                    return true;
                }
                return false;
            }
        });
        // The long-press handler on the sign-up tips title is only attached in debug builds.
        if (AppUtils.isAppDebug()) {
            findViewById(R.id.sign_up_tips_title).setOnLongClickListener(new LoginLongClickListener(this));
        }
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In email mode the button needs the agreement, an account and a password. In
                // phone mode it needs only the agreement and an account. For example, with the
                // agreement checked and a typed account but no password, it is disabled in email
                // mode and enabled in phone mode.
                if (emailLogin) {
                    loginButton.setEnabled(!isAgreementChecked() || TextUtils.isEmpty(s) || TextUtils.isEmpty(passwordInput.getText()) ? false : true);
                } else {
                    loginButton.setEnabled(!isAgreementChecked() || TextUtils.isEmpty(s) ? false : true);
                }
                // Called after each change to the enabled state so the button's look follows it.
                ContinueButtonStyler.instance.setContinueBtn(loginButton);

                // Any edit to the account drops the code requirement and hides the code row, so a
                // different account is not asked for the code.
                if (passwordCodeRequired) {
                    passwordCodeRequired = false;
                    passwordErrorRoot.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.addTextChangedListener(passwordWatcher);
        // Five view-model streams are each observed with a LoginObserver that carries a distinct
        // integer. They are bound to this activity's lifecycle, so results arrive only while it is
        // active.
        accountViewModel.nodeUrlResult.observe(this, new LoginObserver(this, 1));
        accountViewModel.loginResult.observe(this, new LoginObserver(this, 0));
        accountViewModel.registerCodeResult.observe(this, new LoginObserver(this, 2));
        accountViewModel.passwordWrongCodeResult.observe(this, new LoginObserver(this, 4));
        accountViewModel.selectedCountryLocale.observe(this, new LoginObserver(this, 3));

    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK and a non-null LOCALE extra is used; that locale is
        // handed to the view model.
        if (3 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            Locale locale = (Locale) data.getSerializableExtra("LOCALE");
            if (locale != null) {
                accountViewModel.onSelectLocale(locale);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves both checkboxes and tells them apart by view id. The
        // remember-password listener is attached in updateLoginViews.
        if (buttonView.getId() == R.id.cb_agreement) {
            if (emailLogin) {
                // Only email mode also requires a non-empty password.
                loginButton.setEnabled(isAgreementChecked() && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(accountInput.getText()));
            } else {
                // Phone mode needs no password, so isAccountValid alone decides the button state.
                loginButton.setEnabled(isAccountValid());
            }
            ContinueButtonStyler.instance.setContinueBtn(loginButton);
        } else if (buttonView.getId() == R.id.remember_password_check) {
            // Stored at once, and read back each time updateLoginViews enters email mode.
            PreferenceStore.getInstance(this).put("KEY_LOGIN_REMEMBER_PWD_CHECKED", isChecked);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_input_edit_text_node) {
            // Opens region selection with the current country. The result returns through
            // onActivityResult.
            SelectRegionActivity.toSelectRegionActivityForResult(getActivity(), accountViewModel.getCountry(), "sign in");
        } else if (id == R.id.tv_login_btn) {
            // The keyboard is hidden first, and the network check runs before validation, so an
            // offline user gets only the no-network toast.
            KeyboardUtils.hideSoftInput(this);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showIconShort(R.string.phone_no_net);
                return;
            }
            if (emailLogin) {
                if (!validateAccount()) {
                    return;
                }

                // After WRONG_CODE_NEEDED an email login is blocked until a code is entered.
                if (passwordCodeRequired) {
                    if (TextUtils.isEmpty(codeInput.getText())) {
                        ToastUtils.showIconShort(R.string.password_code_error);
                        return;
                    }
                }
            } else {
                if (!validateAccount()) {
                    return;
                }
            }
            // The login is not started here. The node host for the account is looked up first, and
            // handleLoginState starts the login or code request once that lookup succeeds.
            accountViewModel.queryNodeHost(this, getAccountTrim());

        } else if (id == R.id.tv_forgot_password) {
            TrackingHelper.instance.trackBase(true, "sign_in_page", "sign_in_action_area", "sign_in_forget_pwd", null);
            ForgotPwdActivity.toForgotPasswordActivity(this, DEFAULT_VALUE);
        } else if (id == R.id.tv_login_way) {
            // Switching modes clears both fields and does no autofill, because updateLoginViews
            // gets an empty account and autoLogin false.
            emailLogin = !emailLogin;
            updateLoginViews("", false);
        } else if (id == R.id.get_password_error_code) {
            // Requesting a code: validate, move focus to the code field, and disable getCodeText
            // until handleCodeResult runs. It re-enables the link on failure; on success the timer
            // keeps it disabled until onFinish.
            if (!validateAccount()) {
                return;
            }
            codeInput.requestFocus();
            getCodeText.setEnabled(false);
            accountViewModel.getCodeWhenPasswordWrong(getAccountTrim(), this);
        }
    }

    /**
     * Both fields are always cleared first, then the inputs, hints and rows are set up for the
     * current mode. A passed account is only kept if it matches that mode: email format in email
     * mode, phone format in phone mode.
     */
    private void updateLoginViews(String account, boolean autoLogin) {
        passwordInput.setText("");
        accountInput.setText("");
        FrameLayout passwordContainer = (FrameLayout) findViewById(R.id.text_input_layout_login_password_container);
        LinearLayout rememberPassword = (LinearLayout) findViewById(R.id.remember_password_root);
        if (emailLogin) {
            passwordContainer.setVisibility(View.VISIBLE);
            rememberPassword.setVisibility(View.VISIBLE);
            accountInput.setHint(getString(R.string.phone_number));
            accountInput.setEmailNormalType();
            // The account length limit is 50 characters in email mode and 11 digits in phone mode.
            accountInput.setMaxEditLength(50);
            if (AppUtils.isChinaApp()) {
                accountInput.setHint(getString(R.string.email_or_phone_number));
            } else {
                accountInput.setHint(getString(R.string.email));
            }
            if (!TextUtils.isEmpty(account) && RegexUtils.checkEmail(account)) {
                accountInput.setText(account);
            }
            passwordInput.setHint(getString(R.string.enter_password));
            passwordInput.setPasswordNormalType();

            forgotPasswordText.setVisibility(View.VISIBLE);
            // The saved checkbox state is restored before the listener is attached, so the first
            // restore does not write the same value back.
            rememberPasswordCheck.setChecked(PreferenceStore.getInstance(this).getBoolean("KEY_LOGIN_REMEMBER_PWD_CHECKED", false));
            rememberPasswordCheck.setOnCheckedChangeListener(this);
            rememberPasswordRoot.setVisibility(View.VISIBLE);
            loginWayText.setText(R.string.login_way_verify_code);
            
            // The code row comes back if a code is still required after switching back to email
            // mode.
            if(passwordCodeRequired){
                passwordErrorRoot.setVisibility(View.VISIBLE);
            }

        } else {
            // Phone mode hides the password container and the remember row, and turns
            // passwordInput into a numeric field.
            passwordContainer.setVisibility(View.GONE);
            rememberPassword.setVisibility(View.GONE);
            accountInput.setHint(getString(R.string.phone_number));
            accountInput.setNumberNormalType();
            accountInput.setMaxEditLength(11);
            if (!TextUtils.isEmpty(account) && RegexUtils.checkPhoneNumber(account)) {
                accountInput.setText(account);
            }
            passwordInput.setHint(getString(R.string.check_your_inbox));
            passwordInput.setNumberNormalType();

            forgotPasswordText.setVisibility(View.INVISIBLE);
            rememberPasswordRoot.setVisibility(View.GONE);
            loginWayText.setText(R.string.login_way_password);
            
            passwordErrorRoot.setVisibility(View.GONE);
        }

        // The mode toggle is shown only in the China app.
        if (autoLogin) {
            if (AppUtils.isChinaApp()) {
                loginWayText.setVisibility(View.VISIBLE);
            } else {
                loginWayText.setVisibility(View.GONE);
            }

            // Saved credentials override any account from the intent. For the partner app the
            // button ignores the agreement; otherwise it also needs the agreement.
            Pair<String, String> localAccountPassword = AccountSecurityHelper.getPasswordFromLocal(this);
            if (localAccountPassword != null && !localAccountPassword.first.isEmpty()) {
                accountInput.setText(localAccountPassword.first);
                passwordInput.autoFillText(localAccountPassword.second);
                if (partnerApp) {
                    loginButton.setEnabled(!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()) ? true : false);
                } else {
                    loginButton.setEnabled(isAgreementChecked() && !TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()) ? true : false);
                }
                ContinueButtonStyler.instance.setContinueBtn(loginButton);
            } else {
                // With nothing saved, the last successful account is filled in and the password is
                // left empty.
                String lastSuccessAccount = NodePreferences.getInstance(this).getAccount();
                if (!TextUtils.isEmpty(lastSuccessAccount)) {
                    accountInput.setText(lastSuccessAccount);
                }
            }
        }

        // Focus goes to the account field only when it ended up empty.
        if (TextUtils.isEmpty(accountInput.getText())) {
            accountInput.requestFocus();
        }
    }

    /**
     * Does nothing when the country item is null. The region name is posted to the main thread
     * through mainHandler, and the other view changes are made directly.
     */
    public static void handleCountryChange(LoginActivity activity, Pair<CountryListResponse.CountryItem, Locale> pair) {
        CountryListResponse.CountryItem item = pair.first;
        if (item != null) {
            Locale locale = pair.second;
            LogUtils.d("LoginActivity", "countryBean " + item.getCode() + "--name:" + item.getName());
            activity.mainHandler.post(() -> showRegionName(activity, item));

            boolean chinaApp = AppUtils.isChinaApp();
            if (chinaApp) {
                activity.accountInput.setHint(activity.getString(R.string.email_or_phone_number));
                activity.loginWayText.setVisibility(View.VISIBLE);
                activity.agreementLayout.setVisibility(View.VISIBLE);
                // Enabled when the account side is ready and, in email mode only, a password is
                // present.
                activity.loginButton.setEnabled(activity.isAccountValid() && (!activity.emailLogin || !TextUtils.isEmpty(activity.passwordInput.getText())));
                ContinueButtonStyler.instance.setContinueBtn(activity.loginButton);

            } else {
                activity.loginWayText.setVisibility(View.GONE);
                // Hiding the agreement layout makes isAgreementChecked return true, because GONE
                // counts as accepted.
                activity.agreementLayout.setVisibility(View.GONE);
                activity.accountInput.setHint(activity.getString(R.string.email));

            }
            // Outside the China app there is no phone mode. A screen left in phone mode is
            // switched back to email, which clears both fields.
            if (!activity.emailLogin && !chinaApp) {
                activity.emailLogin = !activity.emailLogin;
                activity.updateLoginViews("", false);
            }
        }

    }

    /**
     * The region-name update that handleCountryChange posts to the main thread, under the name the
     * task dispatcher runs it by.
     */
    public static void countDownTimer(LoginActivity activity, CountryListResponse.CountryItem item) {
        showRegionName(activity, item);
    }

    public static void showRegionName(LoginActivity activity, CountryListResponse.CountryItem item) {

        // The flag drawable is hidden and the region name takes its place. The partner app uses
        // the default text color, the other app a fixed color.
        activity.getMyToolBar().setRightShowDrawable(false);
        if(activity.partnerApp){
            activity.getMyToolBar().setRightText(item.getName());
        }else {
            activity.getMyToolBar().setRightText(item.getName(), R.color.color_333333);
        }
    }


    /**
     * Shows a toast and returns false on the first failed check. In the China app's email mode,
     * either a valid email or a valid phone number passes, so a plain phone number such as
     * 13800000000 is accepted there but rejected with email_invalid_tips elsewhere.
     */
    private boolean validateAccount() {
        String account = getAccountTrim();
        String password = passwordInput.getText();
        if (emailLogin) {
            boolean checkEmail = RegexUtils.checkEmail(account);
            if (AppUtils.isChinaApp()) {
                boolean checkPhoneNumber = RegexUtils.checkPhoneNumber(account);
                if (!checkEmail && !checkPhoneNumber) {
                    ToastUtils.showIconShort(R.string.email_phone_number_invalid_tips);
                    return false;
                }
            } else {
                if (!checkEmail) {
                    ToastUtils.showIconShort(R.string.email_invalid_tips);
                    return false;
                }
            }
        } else {
            if (!RegexUtils.checkPhoneNumber(account)) {
                ToastUtils.showIconShort(R.string.phone_number_invalid_tips);
                return false;
            }
        }
        return true;
    }

    public static void handleLoginResult(LoginActivity activity, AccountResultData loginResult) {
        // Each state gets a toast. Only the partner app also marks the field in error: the account
        // field for account errors, the password field for WRONG_TEXT_WORD.
        switch (loginResult.getState()) {
            case ERROR:
                ToastUtils.showIconShort(R.string.error_no_net);
                break;

            case WRONG_TEXT_ACCOUNT:
            case WRONG_TOAST:
                if (activity.partnerApp) {
                    String tips = loginResult.getDisplayMsg();
                    ToastUtils.showIconShort(tips);
                    activity.accountInput.setErrorText(tips);
                } else {
                    ToastUtils.showIconShort(loginResult.getDisplayMsg());
                }
                break;

            case SUCCESS:
                // The stored account text is compared with the trimmed input. A different account
                // leads to the partner app's tab flags being reset, or to AccountChangeHandler for
                // the other app.
                if (!AppPreferences.getInstance(activity).getAccountText().equals(activity.accountInput.getText().trim())) {
                    if (activity.partnerApp) {
                        AppPreferences.getInstance(activity).setNeedAddBirdTab(false);
                        AppPreferences.getInstance(activity).setNeedShowBirdTab(false);
                    } else {
                        AccountChangeHandler.INSTANCE.onAccountChange(activity, "", activity.accountInput.getText().trim());
                    }
                }
                activity.accountViewModel.onCleared();
                // The password is saved only for an email-mode login with remember checked. Every
                // other successful login clears any saved password.
                if (activity.emailLogin) {
                    if (activity.rememberPasswordCheck.isChecked()) {
                        AccountSecurityHelper.savePasswordToLocal(activity, activity.getAccountTrim(), activity.getPassword());
                    } else {
                        AccountSecurityHelper.clearSavedPassword(activity);
                    }
                } else {
                    AccountSecurityHelper.clearSavedPassword(activity);
                }
                // A sticky event is posted so a subscriber that registers later still receives it,
                // and then the main activity is opened.
                RxBus.getDefault().postSticky(new Object(), "event_refresh_tag_list");
                Utils.singleMainActivity(activity);
                break;
            case WRONG_TEXT_WORD:
                if (activity.partnerApp) {
                    String tips = loginResult.getDisplayMsg();
                    ToastUtils.showIconShort(tips);
                    activity.passwordInput.setErrorText(tips);
                } else {
                    if (activity.passwordCodeRequired) {
                        ToastUtils.showIconShort(loginResult.getDisplayMsg());
                    } else {
                        ToastUtils.showIconShort(loginResult.getDisplayMsg());
                    }
                }
                break;
            case WRONG_CODE_NEEDED:
                // The flag makes later email logins require the code. getCodeText stays disabled
                // until the 120 s timer finishes.
                activity.passwordCodeRequired = true;
                ToastUtils.showIconShort(loginResult.getDisplayMsg());
                activity.passwordErrorRoot.setVisibility(View.VISIBLE);
                activity.getCodeText.setEnabled(false);
                activity.countDownTimer.start();
                break;
        }
    }

    /**
     * 密码错误(多次后)拿错误码结果
     */
    public static void handleCodeResult(LoginActivity activity, AccountResultData loginResult) {
        // Each error state shows its message or the no-network toast. Success starts the resend
        // timer.
        switch (loginResult.getState()) {
            case WRONG_TEXT_ACCOUNT:
            case WRONG_TEXT_WORD:
            case WRONG_TOAST:
                ToastUtils.showIconShort(loginResult.getDisplayMsg());
                break;
            case ERROR:
                ToastUtils.showIconShort(R.string.error_no_net);
                break;
            case SUCCESS:
                activity.countDownTimer.start();
                break;
        }

        // Any non-success state makes the link clickable again right away. On success it stays
        // disabled until the timer's onFinish.
        if (loginResult.getState() != AccountViewModel.State.SUCCESS) {
            activity.getCodeText.setEnabled(true);
        }
    }

    public static void handleLoginState(LoginActivity activity, NodeUrlResultData accountViewState) {
        // Only a successful node lookup goes on; other states do nothing here. Cached cover
        // bitmaps are cleared before the login request.
        if (accountViewState.getState() == AccountViewModel.State.SUCCESS) {
            LocalDrawableUtills.getInstance().clearAllCoverBitmap();
            if (activity.emailLogin) {
                // The code field is always passed; it is empty unless a code was required and
                // entered.
                activity.accountViewModel.startLogin(activity, activity.getAccountTrim(), activity.passwordInput.getText().toString(), activity.codeInput.getText());
            } else {
                // The phone number is checked again before the code request, since the account may
                // have changed while the lookup ran.
                if (RegexUtils.checkPhoneNumber(activity.getAccountTrim())) {
                    activity.accountViewModel.getLoginCode(activity.getAccountTrim(), activity);
                } else {
                    ToastUtils.showIconShort(R.string.phone_number_invalid_tips);
                }
            }
        }
    }

    /**
     * The account side of the form is ready: agreement accepted (or hidden) and an account typed.
     */
    final boolean isAccountValid() {
        return isAgreementChecked() && !TextUtils.isEmpty(accountInput.getText());
    }

    final boolean isAgreementChecked() {
        // A visible layout needs the box checked, a GONE layout counts as accepted, and an
        // INVISIBLE layout with the box unchecked counts as not accepted.
        return (agreementLayout.getVisibility() == View.VISIBLE && agreementCheckBox.isChecked()) || agreementLayout.getVisibility() == View.GONE;
    }

    public static void openRegionSelect(LoginActivity activity) {
        // Opens region selection the same way as the node-field click in onClick.
        SelectRegionActivity.toSelectRegionActivityForResult(activity.getActivity(), activity.accountViewModel.getCountry(), "sign in");
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
        // The timer is cancelled so no tick touches views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        KeyboardUtils.hideSoftInput(this);
    }

    public static void startDebugLogin(LoginActivity activity) {
        // Only email mode has a debug login; in phone mode this does nothing.
        if (activity.emailLogin) {
            activity.accountViewModel.startLoginDebug(activity, activity.getAccountTrim(), activity.passwordInput.getText().toString(), activity.codeInput.getText());
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The view model refreshes its locale on every resume. The soft-input listener is
        // registered only under the same check that sets partnerApp.
        accountViewModel.updateLocale();
         if(AppFuntionHelper.isKIWIBIT()){
             KeyboardUtils.registerSoftInputChangedListener(this, new LoginSoftInputListener(this));
         }
    }

    /**
     * Debug dialog for switching the server environment or region.
     */
    public void showSwitchDialog(Boolean isEnvironmentSwitch,StringBuilder builder) {
        String[] displayedValues;
        // The environment switch first appends a prefix to builder. The region switch appends
        // nothing before a choice is made.
        if (isEnvironmentSwitch) {
            builder.append("https://api-");
            displayedValues = new String[]{"pre", "prod", "staging", "test"};
        } else {
            displayedValues = new String[]{"us", "eu", "cn"};
        }

        new CommonBottomDialog.Builder(this)
                .displayedValues(displayedValues)
                .itemClick((CommonBottomDialog.ItemClickListener) (position, content) -> {
                    ToastUtils.showShort(content);
                    if (isEnvironmentSwitch) {
                        // The chosen position is stored as the API environment category or the
                        // up-log category, depending on the dialog kind.
                        AppPreferences.getInstance(this).setApiUpLogEnvCategory(position);
                    } else {
                        AppPreferences.getInstance(this).setUpLogEnvCategory(position);
                    }
                    // This switch runs for both dialog kinds. Positions 0 to 3 each append their
                    // name and a host suffix to builder, and other positions append nothing.
                    switch (position) {
                        case 0:
                            builder.append("pre").append(".service-one.example");
                            break;
                        case 1:
                            builder.append("prod").append(".service-two.example");
                            break;
                        case 2:
                            builder.append("staging").append(".service-one.example");
                            break;
                        case 3:
                            builder.append("test").append(".service-one.example");
                            break;
                    }
                })
                .show();
    }
}
