/*
 * Runs the change-password screen, showing one of two form layouts that are reached only through
 * the PasswordFormView interface. setupStatusBar picks the form; getLayoutId2, getToolBarTitle and
 * initData then use it, and onPrepare observes the view model that initData creates. Each edit in
 * any of the three fields runs afterTextChanged, which clears the shown errors and turns the
 * toolbar's Done action on or off. validateForm checks the fields and submitPasswordChange sends
 * the old and new passwords to ApiClient. The forgot-password link asks the view model for a
 * verification code, and handleForgotResult acts on the result.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.request.UpdatePasswordEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.BaseCoreSwap;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.base.resmodule.view.CommonEditText;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The activity is the TextWatcher for all three fields, so one afterTextChanged serves every
 * field.
 */
public class ChangePasswordActivity extends BaseToolBarActivity implements View.OnClickListener, TextWatcher {
    private AccountViewModel viewModel;
    private PasswordFormView passwordForm;

    /**
     * Each layout variant has its own view types and its own way of showing errors. The activity
     * calls these methods and never touches the field views directly.
     */
    private interface PasswordFormView {
        int getLayoutId();
        int getTitleResId();
        void initViews(ChangePasswordActivity activity);
        void showOldPasswordFormatError();
        void showNewPasswordFormatError();
        void showConfirmPasswordFormatError();
        void showPasswordMismatchError();
        String getOldPassword();
        String getNewPassword();
        String getConfirmPassword();
        void handleTextChanged();
    }

    //通用布局密码表单视图逻辑方法
    private final class CommonPasswordForm implements PasswordFormView {
        private CommonEditText oldPasswordEdit;
        private CommonEditText newPasswordEdit;
        private CommonEditText confirmPasswordEdit;

        @Override
        public int getLayoutId() {
            return R.layout.activity_change_password;
        }

        @Override
        public int getTitleResId() {
            return R.string.b_create_new_password;
        }

        /**
         * The layout given by getLayoutId must already be set as content, or findViewById returns
         * null and the listener calls fail.
         */
        @Override
        public void initViews(ChangePasswordActivity activity) {
            oldPasswordEdit = activity.findViewById(R.id.et_old_password);
            newPasswordEdit = activity.findViewById(R.id.et_new_password);
            confirmPasswordEdit = activity.findViewById(R.id.et_new_password_confirm);
            oldPasswordEdit.addTextChangedListener(activity);
            newPasswordEdit.addTextChangedListener(activity);
            confirmPasswordEdit.addTextChangedListener(activity);
        }

        @Override
        public void showOldPasswordFormatError() {
            oldPasswordEdit.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.check_requirements).config());
        }

        @Override
        public void showNewPasswordFormatError() {
            newPasswordEdit.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.check_requirements).config());
        }

        @Override
        public void showConfirmPasswordFormatError() {
            confirmPasswordEdit.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.check_requirements).config());
        }

        /**
         * Writes to the confirm field, the same place that showConfirmPasswordFormatError uses, so
         * the later message replaces the earlier one.
         */
        @Override
        public void showPasswordMismatchError() {
            confirmPasswordEdit.setErrorText(BaseCoreSwap.INSTANCE.resConfig(R.string.b_error_two_passwork_match).config());
        }

        @Override
        public String getOldPassword() {
            return oldPasswordEdit.getText();
        }

        @Override
        public String getNewPassword() {
            return newPasswordEdit.getText();
        }

        @Override
        public String getConfirmPassword() {
            return confirmPasswordEdit.getText();
        }

        /**
         * Editing clears the error text set through setErrorText.
         */
        @Override
        public void handleTextChanged() {
            oldPasswordEdit.cleanErrorText();
            newPasswordEdit.cleanErrorText();
            confirmPasswordEdit.cleanErrorText();
        }
    }

    //标准布局密码表单视图逻辑方法
    private final class StandardPasswordForm implements PasswordFormView {
        private ClearEditText oldPasswordEdit;
        private ClearEditText newPasswordEdit;
        private ClearEditText confirmPasswordEdit;
        private TextView oldPasswordTips;
        private TextView newPasswordTips;
        private TextView confirmPasswordTips;

        @Override
        public int getLayoutId() {
            return R.layout.activity_change_password_standard;
        }

        @Override
        public int getTitleResId() {
            return R.string.create_new_password;
        }

        @Override
        public void initViews(ChangePasswordActivity activity) {
            oldPasswordEdit = activity.findViewById(R.id.et_old_password);
            newPasswordEdit = activity.findViewById(R.id.et_new_password);
            confirmPasswordEdit = activity.findViewById(R.id.et_new_password_confirm);
            oldPasswordTips = activity.findViewById(R.id.tv_old_password_tips);
            newPasswordTips = activity.findViewById(R.id.tv_new_password_tips);
            confirmPasswordTips = activity.findViewById(R.id.tv_new_password_confirm_tips);
            oldPasswordEdit.addTextChangedListener(activity);
            newPasswordEdit.addTextChangedListener(activity);
            confirmPasswordEdit.addTextChangedListener(activity);
        }

        @Override
        public void showOldPasswordFormatError() {
            oldPasswordTips.setVisibility(View.VISIBLE);
        }

        @Override
        public void showNewPasswordFormatError() {
            newPasswordTips.setVisibility(View.VISIBLE);
        }

        /**
         * The confirm tip holds two different messages, so its text is set before it is shown.
         */
        @Override
        public void showConfirmPasswordFormatError() {
            confirmPasswordTips.setText(R.string.check_requirements);
            confirmPasswordTips.setVisibility(View.VISIBLE);
        }

        @Override
        public void showPasswordMismatchError() {
            confirmPasswordTips.setText(R.string.error_two_passwork_match);
            confirmPasswordTips.setVisibility(View.VISIBLE);
        }

        @Override
        public String getOldPassword() {
            return oldPasswordEdit.getText().toString();
        }

        @Override
        public String getNewPassword() {
            return newPasswordEdit.getText().toString();
        }

        @Override
        public String getConfirmPassword() {
            return confirmPasswordEdit.getText().toString();
        }

        /**
         * Uses INVISIBLE, not GONE, so the tips keep their space and the layout doesn't jump while
         * the user types.
         */
        @Override
        public void handleTextChanged() {
            oldPasswordTips.setVisibility(View.INVISIBLE);
            newPasswordTips.setVisibility(View.INVISIBLE);
            confirmPasswordTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void setupStatusBar(@Nullable Bundle saved) {
        super.setupStatusBar(saved);
        // getLayoutId2, getToolBarTitle and initData all read passwordForm, so it must be set here
        // first, or those calls throw NullPointerException. When AppFuntionHelper.isKIWIBIT() is
        // true the common form is used, and otherwise the standard form.
        passwordForm = AppFuntionHelper.isKIWIBIT() ? new CommonPasswordForm() : new StandardPasswordForm();
    }

    @Override
    protected final int getLayoutId2() {
        return passwordForm.getLayoutId();
    }

    @Override
    protected final void initData() {
        TrackingHelper.instance.trackBase(false,"change_pwd_page",null,null,null);
        viewModel = ViewModelUtils.get(AccountViewModel.class, this);
        // Done starts disabled and faded. Only afterTextChanged enables it, once all three fields
        // have text. Despite its name, enableColor holds the faded color here.
        final int enableColor = getResources().getColor(R.color.theme_color_a30);
        getMyToolBar().getRightTextView().setEnabled(false);
        getMyToolBar().getRightTextView().setTextColor(enableColor);
        getMyToolBar().setRightText(R.string.done);
        // Clicks on Done go to ChangePasswordSubmitListener, which is given this activity.
        getMyToolBar().setOnRightClickListener(new ChangePasswordSubmitListener(this));
        passwordForm.initViews(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
    }

    @Override
    protected final void onPrepare() {
        // Every result posted to forgotPasswordCodeResult goes to the static handler, with this
        // activity supplying the context.
        viewModel.forgotPasswordCodeResult.observe(this, data -> handleForgotResult(this, data));
    }

    @Override
    public String getToolBarTitle() {
        return getString(passwordForm.getTitleResId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forgot_password) {
            // The code is requested for the account that is signed in, not for anything the user
            // typed.
            viewModel.getVCodeForForgotPassword(AccountManager.getInstance().getUser().getAccount(), this);
        }
    }

    /**
     * 忘记密码操作结果处理
     */
    public static void handleForgotResult(ChangePasswordActivity activity,AccountResultData data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query_node_code", 0);
        params.put("send_code", data.getResponseCode());
        // Each forgot-password result is tracked before any branch runs. query_node_code is always
        // 0 and send_code carries the server response code.
        TrackingHelper.instance.trackBase(false,"change_pwd_page","action_area","change_pwd_forget",params);
        // A state not listed here falls through with no toast and no navigation.
        switch (data.getState()) {
            case WRONG_TEXT_ACCOUNT:
                ToastUtils.showIconShort(data.getDisplayMsg());
                break;
            case WRONG_TOAST:
                ToastUtils.showShort(data.getDisplayMsg());
                break;
            case SUCCESS:
                // Opens the verification screen with 3 and the account that is signed in.
                VerificationCodeActivity.toVerificationCodeActivity(activity.getContext(), 3,AccountManager.getInstance().getUser().getAccount());
                break;
            case ERROR:
                ToastUtils.showShort(R.string.other_error_with_code);
                break;
        }
    }

    /**
     * 验证密码表单
     */
    static boolean validateForm(ChangePasswordActivity activity) {
        // Needs at least 8 characters with at least one lowercase and one uppercase letter. For
        // example, "abcdefgh" fails because it has no uppercase letter, and "Abcdefgh" passes.
        // Digits and symbols are neither required nor rejected.
        String passwordRegex = "^(?=.*[a-z])(?=.*[A-Z]).{8,}$";
        boolean isValid = true;

        // The three format checks do not stop at the first failure, so every bad field shows its
        // own error in one pass.
        if (!Pattern.matches(passwordRegex, activity.passwordForm.getOldPassword())) {
            activity.passwordForm.showOldPasswordFormatError();
            isValid = false;
        }
        if (!Pattern.matches(passwordRegex, activity.passwordForm.getNewPassword())) {
            activity.passwordForm.showNewPasswordFormatError();
            isValid = false;
        }
        if (!Pattern.matches(passwordRegex, activity.passwordForm.getConfirmPassword())) {
            activity.passwordForm.showConfirmPasswordFormatError();
            isValid = false;
        }
        // The match is checked only after all three formats pass. Two malformed but different
        // passwords therefore show format errors, not a mismatch.
        if (isValid && !activity.passwordForm.getNewPassword().equals(activity.passwordForm.getConfirmPassword())) {
            activity.passwordForm.showPasswordMismatchError();
            isValid = false;
        }

        return isValid;
    }

    /**
     * 提交密码修改请求
     */
    static void submitPasswordChange(ChangePasswordActivity activity) {
        // Only the old and new passwords are sent. The confirm field is used only in local
        // validation.
        UpdatePasswordEntry entry = new UpdatePasswordEntry();
        entry.setOldPassword(activity.passwordForm.getOldPassword());
        entry.setNewPassword(activity.passwordForm.getNewPassword());
        ApiClient.getInstance().updatePassword(
                entry,
                new ChangePasswordCallback(activity, activity.getContext())
        );
    }

    /**
     * Left empty because all the work happens in afterTextChanged, after the edit is applied.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit in any of the three fields hides all the tips of the standard form. The common
        // form clears the error text of all three fields.
        passwordForm.handleTextChanged();
        
        // The values are read again from the form after each edit, so the check sees the current
        // state of all three fields, not only the one that changed.
        String oldPass = passwordForm.getOldPassword();
        String newPass = passwordForm.getNewPassword();
        String confirmPass = passwordForm.getConfirmPassword();

        // Done is enabled only when none of the three fields is empty. The format is not checked
        // here; that waits until validation.
        if (!TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(confirmPass)) {
            final int enableColor = getResources().getColor(R.color.theme_color);
            getMyToolBar().getRightTextView().setTextColor(enableColor);
            getMyToolBar().getRightTextView().setEnabled(true);
        } else {
            final int enableColor = getResources().getColor(R.color.theme_color_a30);
            getMyToolBar().getRightTextView().setTextColor(enableColor);
            getMyToolBar().getRightTextView().setEnabled(false);
        }
    }
}
