/*
 * A loading dialog whose optional message line is shown or hidden each time show runs, based on
 * the showMessage flag. setTitle updates the text and clears the flag for an empty title. A
 * non-empty title does not set the flag, so callers must call setIsShowMessage(true) for the
 * message to appear.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class LoadingDialog extends BaseDialog {

    private TextView messageText;
    private CharSequence title;
    private boolean showMessage;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_dialog_loading;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void initView() {
        messageText = findViewById(R.id.progress_dialog_msg);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // A null or empty title hides the message on the next show; the text is still set, which
        // clears any earlier one.
        if (TextUtils.isEmpty(title))
            showMessage = false;
        messageText.setText(this.title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setIsShowMessage(boolean isShowMessage) {
        this.showMessage = isShowMessage;
    }

    @Override
    public void show() {
        // Visibility is applied only here, so changing the flag while the dialog is visible takes
        // effect on the next show.
        if (showMessage) {
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
