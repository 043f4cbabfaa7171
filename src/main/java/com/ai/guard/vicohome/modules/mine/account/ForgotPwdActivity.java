/*
 * Collects an account (an email address, or in the China build also a phone number), checks it,
 * and starts a password reset by asking for a verification code. Continue checks the network and
 * the format, then asks the view model to look up the node host for the trimmed account.
 * onQueryNodeHostResult requests the code only after that lookup reports SUCCESS, and
 * onVerifyCodeResult turns the outcome into a toast, error text or the verification screen.
 * onPrepare uses the views and view model assigned in initData, so initData must run first. When
 * common_type is 1, the field is locked to the signed-in user's own email or phone, and a link
 * switches between the two.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.ValidateUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.LocaleUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.NodePreferences;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.base.resmodule.view.CommonEditText;

import app.ui.password.ContinueButtonStyler;

import java.util.HashMap;
import java.util.Locale;

public class ForgotPwdActivity extends BaseToolBarActivity implements TextWatcher, View.OnClickListener
{
    private CommonEditText accountInput;
    private TextView changeVerifyView;
    /**
     * Read once when the instance is built. It selects the hint and error text, the contact-us
     * attachment versus page tracking, and the status bar and full-screen behaviour.
     */
    protected boolean kiwibitEnabled = AppFuntionHelper.isKIWIBIT();
    private AccountViewModel accountViewModel;
    private String userEmail;
    private String userPhone;
    /**
     * Taken from the "common_type" extra and 0 when the extra is absent. A value of 1 locks the
     * field and only enables continue for the current user's own email or phone.
     */
    private int commonType;
    private TextView continueButton;

    /**
     * The common_type value sent here is read back in initData.
     */
    public static void toForgotPasswordActivity(Context context, int common_type)
    {
        context.startActivity(
            new Intent(context, ForgotPwdActivity.class).putExtra("common_type", common_type));
    }

    /**
     * On failure the continue click is tracked with the lookup's response code as query_node_code
     * and 0 as verify_code, and no code is requested.
     */
    public static void onQueryNodeHostResult(ForgotPwdActivity activity, NodeUrlResultData result)
    {
        if (result.getState() == AccountViewModel.State.SUCCESS)
        {
            activity.accountViewModel.getVCodeForForgotPassword(activity.getAccountTrim(), activity);
        }
        else
        {
            trackContinueClick(result.getResponseCode(), 0);
        }
    }

    public static void openSelectRegion(ForgotPwdActivity activity)
    {
        SelectRegionActivity.toSelectRegionActivityForResult(activity.getActivity(),
            activity.accountViewModel.getCountry());
    }

    /**
     * The hint changes only when the pair carries a country; a null first leaves the hint as it
     * is.
     */
    public static void onCountryChanged(ForgotPwdActivity activity, Pair<CountryListResponse.Country, ?> pair)
    {
        if (pair.first != null)
        {
            if (!AppUtils.isChinaApp())
            {
                activity.accountInput.setHint(activity.getString(activity.kiwibitEnabled
                    ? R.string.b_enter_email : R.string.email));
            }
            else
            {
                activity.accountInput.setHint(activity.getString(R.string.email_or_phone_number));
            }
        }
    }

    public static void onVerifyCodeResult(ForgotPwdActivity activity, AccountResultData result)
    {
        // Tracked with query_node_code 0, because the node lookup already succeeded to reach this
        // point.
        trackContinueClick(0, result.getResponseCode());
        boolean kiwibit = activity.kiwibitEnabled;
        // cases are ordinals of the result state
        switch (result.getState().ordinal())
        {
            // In kiwibit mode the message also appears as the field's error text, besides the icon
            // toast.
            case 4:
                ToastUtils.showIconShort(result.getDisplayMsg());
                if (kiwibit)
                {
                    activity.accountInput.setErrorText(result.getDisplayMsg());
                }
                break;
            // In kiwibit mode this shows an icon toast plus error text and exits through the inner
            // break; otherwise it shows only a plain toast.
            case 3:
                if (kiwibit)
                {
                    String displayMsg = result.getDisplayMsg();
                    ToastUtils.showIconShort(displayMsg);
                    activity.accountInput.setErrorText(displayMsg);
                    break;
                }
                ToastUtils.showShort(result.getDisplayMsg());
                break;
            // Opens the code-entry screen with 2 and the trimmed account, so the code is checked
            // against the same text that was sent.
            case 1:
                VerificationCodeActivity.toVerificationCodeActivity(activity.getContext(), 2, activity.getAccountTrim());
                break;
            case 0:
                ToastUtils.showShort(R.string.other_error_with_code);
                break;
            // Any other ordinal produces no visible reaction.
            default:
                break;
        }
    }

    @Override
    public String getToolBarTitle()
    {
        return null;
    }

    @Override
    protected final void initListeners()
    {
        // Only refreshes the locale; click and text listeners are attached in onPrepare.
        accountViewModel.updateLocale();
    }

    @Override
    protected final int getLayoutId2()
    {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected final void initData()
    {
        if (kiwibitEnabled)
        {
            FeedbackUI.getInstance().attachContactUsService(findViewById(R.id.feedback_attach_root), "forget_password_input_email");
        }
        else
        {
            TrackingHelper.instance.trackBase(false, "forget_page", null, null, null);
        }

        accountViewModel = ViewModelUtils.get(AccountViewModel.class, this);
        // If the user lookup throws, userPhone and userEmail stay null. Later checks either use
        // TextUtils.isEmpty or call equals on the account text, so a null value simply never
        // matches.
        try
        {
            userPhone = AccountManager.getInstance().getUser().phone;
            userEmail = AccountManager.getInstance().getUser().getEmail();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "get user info failed", e);
        }
        commonType = getIntent().getIntExtra("common_type", 0);
        continueButton = findViewById(R.id.tv_continue);
        changeVerifyView = findViewById(R.id.change_verify_way);
        changeVerifyView.setOnClickListener(this);
        accountInput = findViewById(R.id.text_input_edit_text_forgot_password_account);
        ImageView button = findViewById(R.id.ic_toolbar_right);
        button.setOnClickListener(new AccountActionClickListener(this, 2));
        getMyToolBar().setRightShowDrawable(true);
        // Prefill order is the stored account, then the user's phone, then the email. If all are
        // empty, continue starts disabled until afterTextChanged sees text.
        String userName = NodePreferences.getInstance(this).getAccount();
        if (!TextUtils.isEmpty(userName))
        {
            accountInput.setText(userName);
        }
        else
        {
            if (!TextUtils.isEmpty(userPhone))
            {
                accountInput.setText(userPhone);
            }
            else
            {
                if (!TextUtils.isEmpty(userEmail))
                {
                    accountInput.setText(userEmail);
                }
                else
                {
                    continueButton.setEnabled(false);
                }
            }
        }
        // Locks the field. The switch link appears only in a China locale when both phone and
        // email are known, since switching needs both values.
        if (commonType == 1)
        {
            accountInput.setEnabled(false);
            if (LocaleUtils.isChinaLocale(this) && !TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userEmail))
            {
                changeVerifyView.setVisibility(View.VISIBLE);
            }
        }
        // Sets the hint and link text to match whichever credential the prefill put in the field.
        updateVerifyWayViews();
        ContinueButtonStyler.instance.setContinueBtn(continueButton);
    }

    @Override
    protected final boolean isTranslucentStatusPage()
    {
        // Both this and isFullScreen return the negation of kiwibitEnabled.
        return !kiwibitEnabled;
    }

    @Override
    protected final boolean isFullScreen()
    {
        return !kiwibitEnabled;
    }

    @Override
    protected final void onPrepare()
    {
        accountViewModel.forgotPasswordCodeResult.observe(this, new ForgotPwdObserver(this, 0));
        accountViewModel.selectedCountryLocale.observe(this, new ForgotPwdObserver(this, 1));
        accountViewModel.nodeUrlResult.observe(this, new ForgotPwdObserver(this, 2));
        accountInput.addTextChangedListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public int kbStatusBarBackgroundColor()
    {
        return R.color.backgroundGray;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK and non-null data is handled; the LOCALE extra is
        // passed to the view model as the chosen locale.
        if (3 == requestCode && resultCode == RESULT_OK && data != null)
        {
            Locale locale = (Locale) data.getSerializableExtra("LOCALE");
            accountViewModel.onSelectLocale(locale);
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        continueButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
        // In common_type 1, continue is enabled only when the trimmed text exactly equals the
        // user's email or phone. For example, a stored phone "123" typed as "123 " trims to a
        // match and enables the button, while any other email disables it.
        if (commonType == 1)
        {
            if (TextUtils.isEmpty(editable.toString()))
            {
                continueButton.setEnabled(false);
                return;
            }
            String acc = getAccountTrim();
            UserBean userBean = AccountManager.getInstance().getUser();
            boolean canEnabled = false;
            //login by email
            if (acc.equals(userBean.getEmail()))
            {
                canEnabled = true;
            }
            //login by phone
            if (acc.equals(userBean.phone))
            {
                canEnabled = true;
            }
            continueButton.setEnabled(canEnabled);
        }
        else
        {
            continueButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
        }
        // Restyles the button after its enabled state may have changed.
        ContinueButtonStyler.instance.setContinueBtn(continueButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.text_input_edit_text_node)
        {
            SelectRegionActivity.toSelectRegionActivityForResult(getActivity(), accountViewModel.getCountry());
        }
        else if (id == R.id.tv_continue)
        {
            // The keyboard is hidden before any early return, so toasts are not covered.
            KeyboardUtils.hideSoftInput(this);
            if (!NetworkUtils.isNetworkAvailable(this))
            {
                ToastUtils.showIconShort(R.string.phone_no_net);
                return;
            }
            String account = getAccountTrim();
            // The China build accepts either an email or a phone number; every other build
            // requires an email.
            boolean isE = ValidateUtils.checkEmail(account);
            if (AppUtils.isChinaApp())
            {
                boolean isP = ValidateUtils.checkPhoneNumber(account);
                if (!isE && !isP)
                {
                    ToastUtils.showIconShort(R.string.email_phone_number_invalid_tips);
                    return;
                }
            }
            else
            {
                if (!isE)
                {
                    ToastUtils.showIconShort(R.string.email_invalid_tips);
                    return;
                }
            }
            accountViewModel.queryNodeHost(this, getAccountTrim());
        }
        else if (id == R.id.change_verify_way)
        {
            // If the field holds the phone number it switches to the email; any other content,
            // including empty text, switches to the phone.
            String acc = getAccountTrim();
            if (acc.equals(userPhone))
            {
                accountInput.setText(userEmail);
            }
            else
            {
                accountInput.setText(userPhone);
            }
            updateVerifyWayViews();
            ContinueButtonStyler.instance.setContinueBtn(continueButton);
        }
    }

    /**
     * Any text other than the exact phone number, even empty text or a null userPhone, gets the
     * email hint and the "by phone" link.
     */
    private void updateVerifyWayViews()
    {
        String acc = getAccountTrim();
        if (!acc.equals(userPhone))
        {
            accountInput.setHint(getString(R.string.email));
            changeVerifyView.setText(R.string.find_password_by_phone);
        }
        else
        {
            changeVerifyView.setText(R.string.find_password_by_email);
            accountInput.setHint(getString(R.string.phone_number));
        }
    }

    /**
     * Callers pass 0 for whichever stage did not produce a code, so each event carries only one
     * real code.
     */
    private static void trackContinueClick(int query_node_code, int verify_code)
    {
        HashMap<String, Object> place = new HashMap<>();
        place.put("query_node_code", query_node_code);
        place.put("verify_code", verify_code);
        TrackingHelper.instance.trackBase(true, "forget_page", "action_area", "continue_btn", place);
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy so input-method references to this activity are cleared last.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    /**
     * All validation, comparisons and requests use this trimmed form, so surrounding spaces never
     * reach the server or the equality checks.
     */
    private String getAccountTrim()
    {
        return accountInput.getText().trim();
    }
}
