/*
 * Shows the screen where the user enters a six-digit code sent to an account, then checks the
 * code, logs in, or requests a new code, depending on the verify type passed in the intent.
 * initData reads the intent extras and starts the resend countdown. onPrepare connects four
 * view-model results to the static handle methods and sets up the input listener, and onClick
 * handles the resend and code-not-received taps. The shared VerificationTimers manager keeps the
 * countdown length per account and type. Start the screen through toVerificationCodeActivity,
 * which sets every extra that initData reads.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.ai.guard.vicohome.weiget.view.VerifyEditText;
import com.blankj.rxbus.RxBus;

import app.tracking.VerificationTrackData;
import kotlin.Pair;

public class VerificationCodeActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * This is the value read when the intent carries no verify type, and initData rejects it by
     * throwing.
     */
    public static final int DEFAULT_VERIFY_TYPE = 0;

    private String account;
    private int verifyType;
    private AccountViewModel viewModel;
    /**
     * Read once per instance; it switches the subtitle style, the toast strings, which tracking
     * calls are made and the status-bar handling.
     */
    boolean isKiwibit = AppFuntionHelper.isKIWIBIT();
    /**
     * While this is true, taps on the resend view are ignored; resetResendButton clears it.
     */
    boolean isCountingDown;
    private VerifyEditText codeInput;
    TextView resendView;
    private CountDownTimer resendTimer;
    /**
     * Seconds to wait before a new code may be requested, read from the intent; defaults to 30.
     */
    private long resentSec;
    private View receiverCodeView;
    private VerificationTrackData trackInfo;

    @Override
    protected boolean isPaymentFreeActivity() {
        // Hides the soft keyboard on codeInput each time the base class asks, then reports the
        // screen as not payment-free.
        KeyboardUtils.hideSoftInput(codeInput);
        return false;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initData() {
        // The verify type picks the feedback page tag: 1 for register, 2 for forgotten password, 6
        // for sign in, and an empty tag for any other value.
        verifyType = getIntent().getIntExtra("EXTRA_VERIFY_TYPE", DEFAULT_VERIFY_TYPE);
        FeedbackUI.getInstance()
                .attachContactUsService((ViewGroup) findViewById(R.id.feedback_attach_root), verifyType == 1 ? "register_verification_code" : verifyType == 2 ? "forget_password_verification_code" : verifyType == 6 ? "sign_in_verification_code" : "");

        this.viewModel = ViewModelUtils.get(AccountViewModel.class, this);
        account = getIntent().getStringExtra("EXTRA_ACCOUNT");
        TextView tvSubTitle = findViewById(R.id.seed_verify_code);
        if (isKiwibit) {
            tvSubTitle.setText(getString(R.string.b_verification_code_send, "\n" + account));
        } else {
            // Without isKiwibit, the account inside the formatted subtitle is colored with the
            // theme color, at the position where the string search finds it.
            String subTitle = getString(R.string.verification_code_subtitle, account);
            SpannableString spannableString = new SpannableString(subTitle);
            int index = subTitle.indexOf(account);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), index, index + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(spannableString);
        }

        verifyType = getIntent().getIntExtra("EXTRA_VERIFY_TYPE", DEFAULT_VERIFY_TYPE);
        // 0 is the default when the extra is absent, so a caller that leaves out the type makes
        // this screen throw at start.
        if (verifyType <= 0) {
            throw new IllegalArgumentException("EXTRA_VERIFY_TYPE must be passed in");
        }
        resentSec = getIntent().getLongExtra("EXTRA_VERIFICATION_CODE_RESENT_SEC", 30L);
        trackInfo = VerificationTrackData.Companion.create(verifyType);
        codeInput = findViewById(R.id.et_verification_code);
        resendView = findViewById(R.id.tv_resent);
        // The countdown runs in milliseconds, so the default of 30 seconds becomes 30000 ms. The
        // timer is kept in resendTimer so that onDestroy and resetResendButton can cancel it.
        resendTimer = new VerificationCodeCountDownTimer(this, (resentSec) * 1000L).start();
        if (isKiwibit) {
            String trackId = trackInfo.getPageName();
            // An empty page name means this verify type gets no page view or page node tracking.
            if (!trackId.isEmpty()) {
                GlobalSwap.instance.pvTrack(this, new Pair<>("spmB", trackId));
                Tracker.setPageTrackNode(this, new PageTrackNode(trackId));
            }
        } else {
            TrackingHelper.instance.trackBase(false, "sign_up_verification_code_page", null, null, null);
            TrackingHelper.instance.trackBase(false, "sign_up_verification_code_page", "action_area", null, null);
        }
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return !isKiwibit;
    }

    @Override
    protected boolean isFullScreen() {
        return !isKiwibit;
    }

    @Override
    protected void onPrepare() {
        // Each view-model result goes to one static handler: login results, bind results,
        // register-code requests and forgotten-password code requests.
        viewModel.loginResult.observe(this, result -> handleAccountResult(this, result));
        viewModel.bindResult.observe(this, result -> handleCheckCodeResult(this, result));
        viewModel.registerCodeResult.observe(this, result -> handleVerifyResult(this, result));
        viewModel.forgotPasswordCodeResult.observe(this, result -> handleCodeErrorState(this, result));

        codeInput.setInputListener(new VerifyEditText.InputListener() {
            @Override
            public void onTextChanged(VerifyEditText verifyCodeView, String code) {
                // Acts only when exactly six characters are present; shorter text, or no network,
                // returns quietly without a toast.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(VerificationCodeActivity.this)) {
                    return;
                }

                // A six-character value that the view does not report as complete is treated as a
                // wrong code, with a toast and a tracking event.
                if (!codeInput.isInputComplete()) {
                    ToastUtils.showIconShort(isKiwibit ? R.string.b_error_vaild_code : R.string.error_vaild_code);
                    TrackingHelper.instance.trackBase(true, "sign_up_verification_code_page", "action_area", "verification_code_wrong_toast", null);
                    return;
                }

                // Type 6 logs in directly with the typed code; every other type goes through
                // submitVerificationCode.
                if (verifyType == 6) {
                    viewModel.startLoginQuick(VerificationCodeActivity.this, account, code);
                } else {
                    submitVerificationCode(VerificationCodeActivity.this);
                }
            }

            @Override
            public void inputComplete(VerifyEditText verifyCodeView, String str) {
            }
        });

        resendView.setOnClickListener(this);
        receiverCodeView = findViewById(R.id.receiver_code);
        receiverCodeView.setOnClickListener(this);
    }

    static void submitVerificationCode(VerificationCodeActivity activity) {
        // Types 4 and 5 use the phone-or-email check and all other types use the general check;
        // both read the code from codeInput rather than from the listener's argument.
        if (activity.verifyType == 5 || activity.verifyType == 4) {
            activity.viewModel.checkVCodeForPhoneEmail(activity, activity.codeInput.getContent(), activity.account);
        } else {
            activity.viewModel.checkVCode(activity, activity.codeInput.getContent(), activity.account);
        }
    }

    public static void handleVerifyResult(VerificationCodeActivity activity, AccountResultData result) {
        // Any state other than SUCCESS re-enables the resend view at once so the user can retry,
        // and the message is shown only when it is not empty.
        if (result.getState() != AccountViewModel.State.SUCCESS) {
            activity.resetResendButton();
            if (!TextUtils.isEmpty(result.getDisplayMsg())) {
                ToastUtils.showIconShort(result.getDisplayMsg());
            }
        }
    }

    public static void handleAccountResult(VerificationCodeActivity activity, AccountResultData result) {
        // States not listed here, such as a loading state, do nothing.
        switch (result.getState()) {
            case ERROR:
                ToastUtils.showIconShort(R.string.error_no_net);
                break;
            case SUCCESS:
                // On success the view model is cleared, a sticky refresh event is posted so that a
                // subscriber registering later still receives it, and the app returns to a single
                // main activity.
                activity.viewModel.onCleared();
                RxBus.getDefault().postSticky(new Object(), "event_refresh_tag_list");
                Utils.singleMainActivity(activity);
                break;
            case WRONG_CODE_NEEDED:
            case WRONG_TEXT_WORD:
            case WRONG_TEXT_ACCOUNT:
            case WRONG_TOAST:
                ToastUtils.showIconShort(result.getDisplayMsg());
                break;
        }
    }

    public static void handleCheckCodeResult(VerificationCodeActivity activity, AccountResultData result) {
        int responseCode = result.getResponseCode();
        String resultTrackId = activity.trackInfo.getResultCodeTrackId();
        // The response code is tracked only when this verify type has a result track id.
        if (!resultTrackId.isEmpty()) {
            GlobalSwap.instance.clkTrack(activity.codeInput, new Pair<>("spmD", resultTrackId), new Pair<>("code", responseCode));
        }
        // Dispatches on the ordinal of AccountViewModel.State
        switch (result.getState().ordinal()) {
            case 3:
            case 4:
            case 5:
                ToastUtils.showIconShort(result.getDisplayMsg());
                TrackingHelper.instance.trackBase(true, "sign_up_verification_code_page", "action_area", "verification_code_wrong_toast", null);
                break;
            case 1:
                // Types 1 to 3 continue to password setting, carrying the type, the account and
                // the entered code. Types 4 and 5 open account settings, and other types such as 6
                // stay on this screen.
                if (activity.verifyType == 1
                        || activity.verifyType == 2
                        || activity.verifyType == 3) {
                    Intent intent = new Intent(activity, PwdSettingActivity.class);
                    intent.putExtra("EXTRA_VERIFY_TYPE", activity.verifyType);
                    intent.putExtra("EXTRA_ACCOUNT", activity.account);
                    intent.putExtra("EXTRA_VERIFICATION_CODE", activity.codeInput.getContent());
                    activity.startActivity(intent);
                } else if(activity.verifyType == 4 || activity.verifyType == 5){
                    activity.jumpToActivity(AccountSettingActivity.class);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_resent) {
            // Taps are ignored while a countdown is running.
            if (isCountingDown) return;

            if (isKiwibit) {
                TrackingHelper.instance.trackBase(true, "sign_up_verification_code_page", "action_area", "sign_up_code_resend_btn", null);
            } else {
                String trackId = trackInfo.getResendButtonTrackId();
                if (!trackId.isEmpty()) {
                    GlobalSwap.instance.clkTrack(resendView, new Pair<>("spmD", trackId));
                }
            }

            // The new countdown length comes from the shared timer manager, keyed by account and
            // verify type, which is the same key toVerificationCodeActivity reads.
            long existTimer = VerificationTimers.CodeTimerManager.getInstance().getTimer(account, verifyType);
            resendTimer = new VerificationCodeCountDownTimer(this, existTimer).start();
            // Type 1 requests a register code, 2 and 3 request a forgotten-password code, and 4
            // and 5 request a phone-or-email code; other types restart the countdown without a
            // request.
            if (verifyType == 1) {
                viewModel.getVCodeForRegister(this, account);
            } else if (verifyType == 2 || verifyType == 3) {
                viewModel.getVCodeForForgotPassword(account, this);
            } else if(verifyType == 4 || verifyType == 5){
                viewModel.getVCodeForPhoneEmail(account, this);
            }
        } else if (v.getId() == R.id.receiver_code) {
            if (isKiwibit) {
                TrackingHelper.instance.trackBase(true, "sign_up_verification_code_page", "action_area", "sign_up_code_not_received_btn", null);
            } else {
                String trackId = trackInfo.getNotReceivedButtonTrackId();
                if (!trackId.isEmpty()) {
                    GlobalSwap.instance.clkTrack(receiverCodeView, new Pair<>("spmD", trackId));
                }
            }

            // The keyboard is hidden before the help screen about missing codes opens.
            hideKeyboard();
            startActivity(new Intent(this, CannotGetVerificationCodeDescActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes this screen whenever REGISTER_COMPLETED is posted on the bus; onDestroy removes
        // this subscription.
        RxBus.getDefault().subscribe(this, "REGISTER_COMPLETED", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from reaching this destroyed activity, and
        // unregistering drops every bus subscription this activity made.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        RxBus.getDefault().unregister(this);
    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }

    @Nullable
    @Override
    public String getToolBarTitle() {
        return null;
    }

    /**
     * Stops the countdown and restores the resend text and theme color, so the next tap requests a
     * code straight away.
     */
    private void resetResendButton() {
        isCountingDown = false;
        resendTimer.cancel();
        resendView.setTextColor(getResources().getColor(R.color.theme_color));
        resendView.setText(R.string.resent_verification_code);
    }

    public static void handleCodeErrorState(VerificationCodeActivity activity, AccountResultData result) {
        // ERROR re-enables resend, and the wrong-input states show the server message; any other
        // state, including success, leaves the countdown running.
        switch (result.getState()) {
            case ERROR:
                activity.resetResendButton();
                break;
            case WRONG_TEXT_WORD:
            case WRONG_TEXT_ACCOUNT:
                ToastUtils.showIconShort(result.getDisplayMsg());
                break;
            case WRONG_TOAST:
                ToastUtils.showIconShort(result.getDisplayMsg());
                break;
        }
    }

    /**
     * Passes the remaining time in whole seconds, rounded down, so 45500 ms becomes 45 seconds.
     * initData then multiplies that back to 45000 ms.
     */
    public static void toVerificationCodeActivity(Context context, int verifyType, String email) {
        Intent codeIntent = new Intent(context, VerificationCodeActivity.class);
        long existTimer = VerificationTimers.CodeTimerManager.getInstance().getTimer(email, verifyType);
        codeIntent.putExtra("EXTRA_VERIFICATION_CODE_RESENT_SEC", existTimer / 1000L);
        codeIntent.putExtra("EXTRA_VERIFY_TYPE", verifyType);
        codeIntent.putExtra("EXTRA_ACCOUNT", email);
        context.startActivity(codeIntent);
    }
}
