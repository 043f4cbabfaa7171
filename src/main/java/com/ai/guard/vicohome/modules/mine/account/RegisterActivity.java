/*
 * Sign-up screen that collects an account (email, or email or phone number in the China app) and a
 * country, and enables Continue only when both are filled in. On Continue it validates the account
 * and requires the agreement checkbox. The first valid press shows a region-sharing notice; a
 * later press starts a node-host query. The observers registered in onPrepare feed view-model
 * results back through the static handlers, which take the activity as an explicit parameter. A
 * successful node lookup requests a registration code, and that result either reports an error or
 * opens the verification screen.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.ValidationUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.BaseCoreSwap;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.NotificationDialog;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.ui.fragment.ActionClickListener;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.base.resmodule.view.CommonEditText;
import com.blankj.rxbus.RxBus;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.HashMap;
import java.util.Locale;

public class RegisterActivity extends BaseToolBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final int DEFAULT_FLAG = 0;



    private AccountViewModel accountViewModel;

    private CommonEditText accountInput;
    private TextView countryText;

    private MaterialCheckBox agreementCheckBox;
    private TextView continueButton;

    /**
     * Set by the first Continue press that passes validation with the agreement checked. That
     * press only shows the notice, and only later presses reach queryNodeHost. The field is never
     * reset, so the notice appears once per activity instance.
     */
    private Boolean shareDialogShown = false;

    /**
     * Chooses the string, color and window-mode variants used throughout the screen.
     */
    private boolean isKiwibit;

    /**
     * The flag is read in the constructor, so it is set before any lifecycle callback or
     * window-mode override reads it.
     */
    public RegisterActivity() {
        isKiwibit = AppFuntionHelper.isKIWIBIT();

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

        FeedbackUI.getInstance().attachContactUsService(findViewById(R.id.feedback_attach_root), "register_signup");
        accountViewModel = ViewModelUtils.get(AccountViewModel.class, this);
        continueButton = findViewById(R.id.tv_continue);
        countryText = findViewById(R.id.text_input_edit_text_node);
        // The placeholder text set here is the same string isCountrySelected compares against, so
        // changing one without the other makes the placeholder count as a selected country.
        if (isKiwibit){
            countryText.setText(R.string.b_country_region);
            countryText.setTextColor(getResources().getColor(R.color.onSurfaceVariant));
        }else {
            countryText.setText(R.string.country_region);
            countryText.setTextColor(getResources().getColor(R.color.color_999999));
        }

        TextView tvProtocol = findViewById(R.id.tv_agreement);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());//是链接可以点击，
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        String readAndAgree = "";
        SpannableString spannableString = null;
        if (isKiwibit){
            String userAgreementStr = getString(R.string.b_user_agreement);
            String privacyPolicyStr = getString(R.string.b_privacy_policy);
            // The sentence is built from the same link strings passed below, so the span helper
            // can find each one inside readAndAgree. Indices 0 to 3 tell the four link listeners
            // apart across both variants.
            readAndAgree = getString(R.string.b_read_and_agree)+ " " + userAgreementStr + " " + getString(R.string.and) + " " + privacyPolicyStr;
            spannableString = new SpannableString(readAndAgree);
            SpanUtils.adapterSpanString(spannableString, readAndAgree, userAgreementStr, getResources().getColor(R.color.onSurfaceVariant), true, new RegisterLinkClickListener(this, 0));
            SpanUtils.adapterSpanString(spannableString, readAndAgree, privacyPolicyStr, getResources().getColor(R.color.onSurfaceVariant), true, new RegisterLinkClickListener(this, 1));
        }else {
            String userAgreementStr = getString(R.string.user_agreement);
            String privacyPolicyStr = getString(R.string.privacy_policy);
            readAndAgree = getString(R.string.understanc_agree)+ " " + userAgreementStr + " " + getString(R.string.and) + " " + privacyPolicyStr;
            spannableString = new SpannableString(readAndAgree);
            SpanUtils.adapterSpanString(spannableString, readAndAgree, userAgreementStr, getResources().getColor(R.color.black), true, new RegisterLinkClickListener(this, 2));
            SpanUtils.adapterSpanString(spannableString, readAndAgree, privacyPolicyStr,getResources().getColor(R.color.black), true, new RegisterLinkClickListener(this, 3));
        }

        // 将SpannableString设置给TextView
        tvProtocol.setText(spannableString);

        agreementCheckBox = findViewById(R.id.cb_agreement);
        accountInput = findViewById(R.id.text_input_edit_text_register_account);
        // The hint matches the rule onClick enforces: email or phone number in the China app,
        // email only otherwise.
        if(AppUtils.isChinaApp()){
            accountInput.setHint(getString(R.string.email_or_phone_number));
        }else{
            accountInput.setHint(getString(R.string.email));
        }
        // Two events are logged when the page opens: one for the page and one for its button area.
        TrackingHelper.INSTANCE.trackBase(false, "sign_up_page", null, null, null);
        TrackingHelper.INSTANCE.trackBase(false, "sign_up_page", "button_area", null, null);

    }

    @Override
    protected boolean isTranslucentStatusPage() {
        // Translucent status bar and full screen apply only to the non-Kiwibit variant; the same
        // flag drives both.
        return !isKiwibit;
    }

    @Override
    protected boolean isFullScreen() {
        return !isKiwibit;
    }

    @Override
    protected void onPrepare() {

        continueButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.image_arrow).setOnClickListener(this);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Enabling needs trimmed, non-empty text and a chosen country. The agreement
                // checkbox is not part of this check; it only affects the background. For example,
                // input "   " trims to empty, so the button is disabled.
                continueButton.setEnabled(allNotEmpty(s) && isCountrySelected());
                updateContinueBackground();
            }
        });

        RxBus.getDefault().subscribe(this, "RETRY_GET_PUSH_TOKEN", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object s) {
                if (accountInput != null) {
                    accountInput.getText();
                }
            }
        });

        //选择国家代码
        accountViewModel.selectedCountryLocale.observe(this, new RegisterObserver(this, 0));

        //发送注册验证码
        accountViewModel.registerCodeResult.observe(this, new RegisterObserver(this, 1));

        //查询 node_url
        accountViewModel.nodeUrlResult.observe(this, new RegisterObserver(this, 2));
    }

    /**
     * A null country is ignored. Otherwise the name replaces the placeholder, which makes
     * isCountrySelected true, and the enabled state and background are recomputed against the
     * current input.
     */
    public static void onCountrySelected(RegisterActivity activity, Pair<CountryListResponse.CountryItem, Locale> pair) {
        CountryListResponse.CountryItem country = pair.first;
        if (country != null) {
            activity.countryText.setText(country.getName());
            if (activity.isKiwibit){
                activity.countryText.setTextColor(activity.getResources().getColor(R.color.onBackground));
            }else {
                activity.countryText.setTextColor(activity.getResources().getColor(R.color.color_333333));
            }
            activity.continueButton.setEnabled(allNotEmpty(activity.accountInput.getEditableText()) && activity.isCountrySelected());
            activity.updateContinueBackground();
        }
    }

    public static void handleRegisterResult(RegisterActivity activity, AccountResultData it) {
        // The send-code response is logged with 0 in the node-code slot.
        trackRegisterError(0, it.getResponseCode());
        switch (it.getState()) {
            case WRONG_TEXT_WORD:
            case WRONG_TEXT_ACCOUNT:
                // For rejected text, Kiwibit also shows the message inline under the field; both
                // variants toast it.
                if (activity.isKiwibit){
                    activity.accountInput.setErrorText(it.getDisplayMsg());
                }
                ToastUtils.showIconShort(it.getDisplayMsg());
                break;
            case WRONG_TOAST:
                ToastUtils.showIconShort(it.getDisplayMsg());
                break;
            case WRONG_DIALOG:
                activity.showAlreadyRegisterDialog();
                break;
            case ERROR:
                ToastUtils.showIconShort(R.string.error_no_net);
                break;
            case SUCCESS:
                // On success the trimmed account is passed to the verification screen with mode 1.
                VerificationCodeActivity.toVerificationCodeActivity(activity, 1, activity.getAccountInput());
                break;
        }
    }

    public static void onQueryNodeResult(RegisterActivity activity, NodeUrlResultData it) {
        // The registration code is requested only after a successful node lookup. On failure
        // no code was requested, so 0 goes in the send_code slot.
        if (it.getState() == AccountViewModel.State.SUCCESS) {
            activity.accountViewModel.getVCodeForRegister(activity, activity.getAccountInput());
        } else {
            trackRegisterError(it.getResponseCode(), 0);
        }
    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with RESULT_OK and non-null data is handled. The LOCALE extra is
        // handed to the view model rather than applied to the view directly.
        if (3 == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                Locale locale = (Locale) data.getSerializableExtra("LOCALE");
                accountViewModel.onSelectLocale(locale);
            }
        }

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_agreement) {
            // The checkbox does not change the enabled result. The state is recomputed here so
            // that updateContinueBackground reflects the new checkbox state.
            continueButton.setEnabled(allNotEmpty(accountInput.getEditableText()) && isCountrySelected());
            updateContinueBackground();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.image_arrow) {
            // Opens the region picker with the current country and the "sign up" source tag.
            SelectRegionActivity.toSelectRegionActivityForResult(getActivity(), accountViewModel.getCountry(), "sign up");
        } else if (id == R.id.tv_continue) {
            TrackingHelper.INSTANCE.trackBase(true, "sign_up_page", "button_area", "continue_btn", null);
            KeyboardUtils.hideSoftInput(this);
            // With no network the press returns silently, after the click is tracked and the
            // keyboard is hidden.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }

            // The trimmed text is written back so the field shows exactly what is validated and
            // sent.
            accountInput.setText(getAccountInput());
            accountInput.clearFocus();
            String text = getAccountInput();
            boolean isEmailType = ValidationUtils.checkEmail(text);
            // The China app accepts either an email or a phone number. Other builds accept only an
            // email, and Kiwibit also shows the error inline.
            if (AppUtils.isChinaApp()) {
                boolean isPhoneType = ValidationUtils.checkPhoneNumber(text);
                if (!isEmailType && !isPhoneType) {
                    ToastUtils.showIconShort(R.string.email_phone_number_invalid_tips);
                    return;
                }
            } else if(!isEmailType){
                if (isKiwibit){
                    accountInput.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.email_invalid_tips).config());
                }
                ToastUtils.showIconShort(R.string.email_invalid_tips);
                return;
            }

            // An unchecked agreement only toasts. shareDialogShown is left untouched, so the
            // notice still comes on the first press made with the box checked.
            if(!agreementCheckBox.isChecked()){
                ToastUtils.showIconShort(getString(R.string.select_terms));
            } else {
                if(!shareDialogShown) {
                    NotificationDialog dialog = new NotificationDialog(this);
                    if (isKiwibit){
                        dialog.setMessage(R.string.b_region_share_pop_up);
                        dialog.setBtnText(R.string.b_general_got_it_btn);
                    }else {
                        dialog.setMessage(R.string.registrationsharing);
                        dialog.setBtnText(R.string.got_it);
                    }
                    dialog.setOnButtonClickedListener(new AccountActionClickListener(dialog, 3));
                    dialog.show();

                    shareDialogShown = true;
                }else {
                    accountViewModel.queryNodeHost(this, getAccountInput());
                }
            }
        }
    }

    /**
     * Trimmed account text. Validation, the node query, the code request, the verification screen
     * and the already-registered dialog all use this value.
     */
    private String getAccountInput() {
        return accountInput.getText().toString().trim();
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RxBus.getDefault().subscribe(this, "REGISTER_COMPLETED", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object s) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RxBus.unregister(this) removes both subscriptions made with this activity as subscriber,
        // REGISTER_COMPLETED and RETRY_GET_PUSH_TOKEN.
        KeyboardUtils.fixSoftInputLeaks(this);
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is refreshed on every resume, including the return from the region picker.
        accountViewModel.updateLocale();
    }

    public void showAlreadyRegisterDialog() {
        String account = getAccountInput();
        // The phone check picks the "phone already registered" message; any other account gets the
        // generic one. The account is handed to the Sign in button's listener.
        boolean isPhone = ValidationUtils.checkPhoneNumber(account);
        CommonCornerDialog mDialog = new CommonCornerDialog(this);
        mDialog.setLeftText(R.string.cancel)
                .setMessage(isPhone ? R.string.phone_already_register : R.string.already_register)
                .setRightText(AppFuntionHelper.isKIWIBIT()?R.string.b_sign_in:R.string.sign_in)
                .setRightClickListener(new ActionClickListener(10, this, account));
        mDialog.show();
    }

    //判断是否有国家代码选项
    private boolean isCountrySelected(){
        if (isKiwibit){
            // A country counts as selected when the label is non-empty and differs from the
            // placeholder of the current variant.
            return !TextUtils.isEmpty(countryText.getText()) && !getResources().getString(R.string.b_country_region).equals(countryText.getText());
        }else {
            return !TextUtils.isEmpty(countryText.getText()) && !getResources().getString(R.string.country_region).equals(countryText.getText());
        }
    }

    /**
     * The method returns true only if every argument trims to non-empty, and true when given no
     * arguments. It does not stop early at the first empty value.
     */
    private static boolean allNotEmpty(Editable... editables) {
        boolean result = true;
        for (int i = 0; i < editables.length; i++) {
            String value = editables[i].toString().trim();
            if (value.isEmpty()) {
                result = false;
            }
        }
        return result;
    }

    private void updateContinueBackground(){
        // The filled background needs both an enabled button and a checked agreement. An enabled
        // button with an unchecked box, for example, keeps the faded background.
        if (continueButton.isEnabled() && agreementCheckBox.isChecked()){
            continueButton.setBackgroundResource(R.drawable.a4x_shape_rect_theme_half_circle);
        }else{
            continueButton.setBackgroundResource(R.drawable.bg_fill_theme_color_a50_corners_whole);
        }

    }

    /**
     * Logs both codes as parameters on the continue-button click event. A failed node query logs
     * (responseCode, 0); a send-code result logs (0, responseCode).
     */
    private static void trackRegisterError(int queryNodeCode, int sendCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query_node_code", queryNodeCode);
        params.put("send_code", sendCode);
        TrackingHelper.INSTANCE.trackBase(true, "sign_up_page", "button_area", "continue_btn", params);
    }
}
