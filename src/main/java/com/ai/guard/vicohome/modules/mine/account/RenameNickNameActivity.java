/*
 * Edits the logged-in user's display name. The stored name is captured when the status bar is set
 * up and prefilled into the field. A text watcher compares the trimmed input with that name to
 * toggle Save and its color. Save sends the trimmed text through ApiClient. Going back with
 * unsaved changes opens a confirm dialog whose Yes path reuses saveNickName with that dialog.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvovia.common.utils.TextLengthUtils;
import com.ai.addx.model.request.NickNameEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

/**
 * 昵称修改页面
 */
public class RenameNickNameActivity extends BaseToolBarActivity implements TextWatcher {

    private ClearEditText nickNameInput;
    /**
     * Null when no user is logged in; the field then starts empty. afterTextChanged compares
     * trimmed input with this value as stored.
     */
    private String originalNickName;
    /**
     * Recomputed on each edit and read by the back handler to decide between the confirm dialog
     * and finishing.
     */
    private boolean hasChanges;
    private TextView saveButton;
    String currentName;

    @Override
    protected void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);

        // Without a login the name stays null; initData checks for null before prefilling.
        if (AccountManager.getInstance().isLogin()) {
            originalNickName = AccountManager.getInstance().getUser().getName();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_rename_nickname;
    }

    @Override
    protected void initData() {
        saveButton = getMyToolBar().getRightTextView();
        saveButton.setText(R.string.save);
        if (AppFuntionHelper.isKIWIBIT()){
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.primary));
        }
        int textColor = getResources().getColor(R.color.theme_color_a30);
        saveButton.setTextColor(textColor);
        // Save starts disabled and is enabled only by afterTextChanged detecting a change.
        saveButton.setEnabled(false);
        getMyToolBar().setTitle(R.string.user_name);
        nickNameInput = findViewById(R.id.et_rename);
        nickNameInput.setFocusable(true);
        nickNameInput.setFocusableInTouchMode(true);
        nickNameInput.requestFocus();
        TextLengthUtils.disableEmoji(nickNameInput);
        if (originalNickName == null) return;
        nickNameInput.setText(originalNickName.trim());
        // The cursor is placed at the end of the prefilled, trimmed name.
        nickNameInput.setSelection(originalNickName.trim().length());
    }

    @Override
    protected void onPrepare() {
        nickNameInput.addTextChangedListener(this);
        getMyToolBar()
                .setOnRightClickListener(v -> saveNickName(this, null))
                .setOnLeftClickListener(v -> {
                    if (hasChanges) {
                        CommonCornerDialog dialog = new CommonCornerDialog(RenameNickNameActivity.this);
                        dialog.setMessage(R.string.change_not_save);
                        // Yes does not dismiss the dialog by itself; the dialog is passed to the
                        // confirm listener instead.
                        dialog.setDismissAfterRightClick(false);
                        dialog.setRightClickListener(new RenameNickNameConfirmListener(this, dialog));
                        dialog.setLeftClickListener(new RenameNickNameCloseListener(this));
                        dialog.setRightText(R.string.yes);
                        dialog.setLeftText(R.string.no);
                        dialog.show();
                    } else {
                        finish();
                    }
                });

    }

    /**
     * it is null when saving from the toolbar button. The text is sent trimmed, as change
     * detection compares trimmed text.
     */
    static void saveNickName(RenameNickNameActivity activity, CommonCornerDialog it) {
        NickNameEntry entry = new NickNameEntry();
        entry.setName(activity.nickNameInput.getText().toString().trim());
        // The subscriber receives the activity, its context and the dialog (or null) to handle the
        // server response.
        ApiClient.getInstance().setUserNiceName(entry, new RenameNickNameSubscriber(activity, activity.getContext(), it));
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.user_name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentName = s.toString().trim();
        // An edit counts as a change only if the trimmed text is non-empty and differs from the
        // original. For example, with original "Tom", input " Tom " trims to "Tom" and is no
        // change, and clearing the field is no change either.
        hasChanges = !TextUtils.isEmpty(currentName) && !TextUtils.equals(originalNickName, currentName);
        this.currentName = currentName;
        saveButton.setEnabled(hasChanges);
        int textColor;
        // Primary color marks an enabled Save; the faded color matches the initial disabled state
        // set in initData.
        if (hasChanges){
            textColor = getResources().getColor(R.color.primary);
        } else {
            textColor = getResources().getColor(R.color.theme_color_a30);
        }
        saveButton.setTextColor(textColor);
    }
}
